/*
 * Abstracts reading a media file's duration, size and dimensions, given the file's URI string.
 */
package com.evtetra.tunemoji.feature.download

import com.evtetra.tunemoji.model.MediaMetadata

interface MediaMetadataRetriever {

    fun getMediaMetadata(mediaUri: String): MediaMetadata
}
