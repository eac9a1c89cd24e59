/*
 * Wraps a local file as a Video and UriMedia, and size, dimensions and duration fall back to the
 * no-value constants.
 */
package com.evtetra.tunemoji.model

import java.io.File

data class FileVideo(
        val file: File,
        override val size: Long = noSizeBytes,
        override val dimensions: Dimensions = noDimensions,
        override val durationMs: Long = noMediaDurationMs
) : Video, UriMedia {
    /**
     * Declared in the body, so it is computed once at construction and left out of equals and
     * hashCode.
     */
    override val uri = file.absolutePath
}
