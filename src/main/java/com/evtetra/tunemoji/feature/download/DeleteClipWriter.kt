/*
 * Deletes a clip's cached video file, located by videoFileName inside cacheDir.
 */
package com.evtetra.tunemoji.feature.download

import com.evtetra.tunemoji.model.Clip

import java.io.File

class DeleteClipWriter(private val cacheDir: File) : DeleteMediaWriter<Clip>() {

    override fun getFile(media: Clip) = File(cacheDir, media.videoFileName)
}
