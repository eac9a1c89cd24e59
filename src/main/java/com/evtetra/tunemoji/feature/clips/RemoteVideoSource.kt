/*
 * Downloads a clip's stream into cacheDir under the generated name, then emits the resulting file
 * once and completes. Any failure reaches the subscriber as onError.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class RemoteVideoSource(private val cacheDir: File,
                        private val getInputStream: (Clip) -> InputStream,
                        private val generateFileName: (Clip) -> String) : ParameterDataSource<Clip, FileVideo> {

    /**
     * Wrapping the work in defer and create means nothing is opened until subscription, and each
     * subscription downloads the clip again.
     */
    override fun data(parameter: Clip): Observable<FileVideo> = Observable.defer {
        Observable.create<FileVideo> { emitter ->
            try {
                // The use block closes the input stream whether the copy succeeds or throws.
                getInputStream(parameter).use { inputStream ->
                    File(cacheDir, generateFileName(parameter)).let { file ->
                        try {
                            FileOutputStream(file).use { fileOutputStream ->
                                inputStream.copyTo(fileOutputStream)
                            }
                        } catch (e: Exception) {
                            // Deleting the partial file means a later existence check for the same
                            // name cannot find a truncated video.
                            file.delete()
                            throw e
                        }

                        // The file is emitted only after its output stream has been closed by use.
                        emitter.onNext(FileVideo(file))
                        emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                // This also catches failures from getInputStream and generateFileName, not just
                // from the copy.
                emitter.onError(e)
            }
        }
    }
}
