/*
 * Serves a clip's cached video from disk by checking for the file named by generateFileName under
 * cacheDir. It emits that file once if it exists.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo
import io.reactivex.Observable
import java.io.File

class LocalVideoSource(private val cacheDir: File,
                       private val generateFileName: (Clip) -> String) : ParameterDataSource<Clip, FileVideo> {

    override fun data(parameter: Clip): Observable<FileVideo> = File(cacheDir, generateFileName(parameter)).let { file ->
        if (file.exists()) {
            Observable.just(FileVideo(file))
        } else {
            // A missing file completes without items instead of raising an error.
            Observable.empty()
        }
    }
}
