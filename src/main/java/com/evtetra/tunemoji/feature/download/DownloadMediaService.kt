/*
 * Provides a media item for an input from a file in cacheDir, downloading only when no usable
 * cached copy exists. The work runs inside the Single's map, so each subscription re-checks the
 * file: its metadata is read, a file with a non-positive duration is deleted, a missing or invalid
 * file is downloaded and read again, and createMedia gets the input, file and metadata.
 */
package com.evtetra.tunemoji.feature.download

import com.evtetra.tunemoji.extension.single
import com.evtetra.tunemoji.model.MediaMetadata
import com.mvcoding.mvp.DataService

import io.reactivex.Single

import java.io.File

open class DownloadMediaService<in INPUT, out MEDIA>(
    private val cacheDir: File,
    private val getFileName: INPUT.() -> String,
    private val mediaMetadataRetriever: MediaMetadataRetriever,
    private val download: (INPUT, File) -> Unit,
    private val createMedia: (INPUT, File, MediaMetadata) -> MEDIA
) : DataService<INPUT, MEDIA> {

    override fun run(input: INPUT): Single<@UnsafeVariance MEDIA> {

        return File(cacheDir, input.getFileName()).single().map {

            val file = File(cacheDir, input.getFileName())
            var existingFile = file.getFileMediaMetadataOrNull()

            // A cached file without a valid duration is discarded and downloaded again
            if (existingFile.fileExistsAndIsInvalid) {
                file.delete()
            }

            if (existingFile.fileDoesNotExistOrIsInvalid) {
                try {
                    download(input, file)
                } catch (e: Exception) {
                    // A partly written file is not left to pass as cached later.
                    file.delete()
                    throw e
                }
                // If the new file still cannot be read, existingFile stays null and the !! below
                // throws, which fails the Single.
                existingFile = file.getFileMediaMetadataOrNull()
            }

            createMedia(input, file, existingFile!!)
        }
    }

    /**
     * A duration of 0 or -1 marks the file invalid; any positive duration is accepted.
     */
    private val MediaMetadata.fileInvalid
        get() = durationMs <= 0

    private val MediaMetadata?.fileExistsAndIsInvalid
        get() = this != null && fileInvalid

    private val MediaMetadata?.fileDoesNotExistOrIsInvalid
        get() = this == null || fileInvalid

    /**
     * Retriever errors are treated like a missing file, so an unreadable cached file is not
     * deleted first but is overwritten by download.
     */
    private fun File.getFileMediaMetadataOrNull() = try {
        takeIf { it.exists() }?.let { mediaMetadataRetriever.getMediaMetadata(it.absolutePath) }
    } catch (e: Exception) {
        null
    }
}
