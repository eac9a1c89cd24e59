/*
 * Sends an upload by looking up the current app user, copying the upload's visual media to a local
 * file, then passing the user id, upload, file, audio URI and audio source clip id to the upload
 * function. An error at any step ends the chain with that error.
 */
package com.evtetra.tunemoji.feature.creator.upload

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Media
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.model.UserId
import io.reactivex.Single
import java.io.File

class UploadService(private val getAppUser: () -> Single<AppUser>,
                    private val mediaFileService: DataService<Media, File>,
                    private val getUri: (Media) -> String,
                    private val upload: (UserId, Upload, File, String, String) -> Single<Unit>) : DataService<Upload, Unit> {
    override fun run(parameter: Upload): Single<Unit> =
            getAppUser()
                    .flatMap { (id) ->
                        mediaFileService.run(parameter.visual)
                                .map { visualFile -> id to visualFile }
                    }
                    .flatMap { (id, visualFile) ->
                        upload(id, parameter, visualFile, getUri(parameter.audio), parameter.audioSourceClipId)
                    }

}
