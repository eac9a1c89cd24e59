/*
 * Copies a media item's input stream into a new file under the cache directory and emits that file
 * through a Single. Nothing is read or written until subscription, and each subscription repeats
 * the copy into the file named by generateFileName.
 */
package com.evtetra.tunemoji.feature.creator.upload

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.Media
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class MediaFileService(private val cacheDir: File,
                       private val getInputStream: (Media) -> InputStream,
                       private val generateFileName: (Media) -> String) : DataService<Media, File> {

    override fun run(parameter: Media): Single<File> =
            Single.defer {
                Single.create<File> { emitter ->
                    val file = File(cacheDir, generateFileName(parameter))
                    try {
                        getInputStream(parameter).use { input ->
                            FileOutputStream(file).use { output ->
                                input.copyTo(output)
                            }
                            // Success is emitted only after the output stream is closed, so the
                            // file is fully written when subscribers see it.
                            emitter.onSuccess(file)
                        }
                    } catch (e: Exception) {
                        try {
                            // Removes a partly written file so a broken copy isn't left in the
                            // cache; a failing delete is ignored so the original error still
                            // reaches the subscriber.
                            file.delete()
                        } catch (ignored: Exception) {
                        }
                        emitter.onError(e)
                    }
                }
            }
}
