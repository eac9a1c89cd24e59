/*
 * Reads a media file's duration, byte size and video dimensions with Android's
 * MediaMetadataRetriever, replacing each missing or non-positive value with a default.
 */
package com.evtetra.tunemoji.feature.download

import android.content.Context
import android.net.Uri

import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.MediaMetadata
import com.evtetra.tunemoji.model.noMediaDurationMs
import com.evtetra.tunemoji.model.noSizeBytes

import java.io.File

class AndroidMediaMetadataRetriever(private val context: Context) : MediaMetadataRetriever {

    override fun getMediaMetadata(mediaUri: String): MediaMetadata {
        val uri = Uri.parse(mediaUri)
        val retriever = android.media.MediaMetadataRetriever()
        // The finally block releases the native retriever even when setDataSource or extraction
        // throws, and the exception still reaches the caller.
        return try { retriever.run {
            setDataSource(context, uri)

            val durationMs = extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?.takeIf { it > 0L }
                ?: noMediaDurationMs

            // File(mediaUri) only works when mediaUri is a plain path; a missing file has length
            // 0, so it falls back to noSizeBytes.
            val sizeBytes = try {
                File(mediaUri).length().takeIf { it > 0 } ?: noSizeBytes
            } catch (e: Exception) {
                noSizeBytes
            }

            val videoWidth = extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull()
                ?.takeIf { it > 0 }

            val videoHeight = extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull()
                ?.takeIf { it > 0 }

            // An absent or non-positive width or height becomes -1 in Dimensions.
            MediaMetadata(durationMs, sizeBytes, Dimensions(videoWidth ?: -1, videoHeight ?: -1))
        } } finally {
            retriever.release()
        }
    }
}
