/*
 * Removes a clip's cached video file, named by the injected generator, from the cache directory; a
 * missing file is ignored.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.model.Clip

import java.io.File

class DeleteVideoWriter(private val cacheDir: File, private val generateFileName: (Clip) -> String) : DataWriter<Clip> {

    override fun write(data: Clip) = File(cacheDir, generateFileName(data)).let { videoFile ->
        videoFile.takeIf { it.exists() }?.delete()
        Unit
    }
}
