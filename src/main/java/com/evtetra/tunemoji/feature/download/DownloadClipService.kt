/*
 * Adapts the generic download service to clips: each clip is cached under its videoFileName,
 * filled by copying its input stream, and returned as a FileVideo with the retrieved size,
 * dimensions and duration.
 */
package com.evtetra.tunemoji.feature.download

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class DownloadClipService(cacheDir: File, mediaMetadataRetriever: MediaMetadataRetriever, getClipInputStream: (Clip) -> InputStream) :
    DownloadMediaService<Clip, FileVideo>(
        cacheDir,
        { videoFileName },
        mediaMetadataRetriever,
        { clip, file -> getClipInputStream(clip).use { input -> FileOutputStream(file).use { input.copyTo(it) } } },
        { _, file, mediaMetadata -> FileVideo(file, mediaMetadata.sizeBytes, mediaMetadata.dimensions, mediaMetadata.durationMs) }
    )
