/*
 * Provides a clip's video file by wrapping a local and a remote source in
 * LocalOrRemoteParameterDataSource and returning its first emission.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.datasource.LocalOrRemoteParameterDataSource
import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo

import io.reactivex.Single

class FileVideoService(
    localVideoSource: ParameterDataSource<in Clip, FileVideo>,
    remoteVideoSource: ParameterDataSource<in Clip, FileVideo>
) : DataService<Clip, FileVideo> {

    private val dataSource =
        LocalOrRemoteParameterDataSource<Clip, FileVideo>(
            localVideoSource,
            remoteVideoSource
        )

    override fun run(parameter: Clip): Single<FileVideo> =
        dataSource.data(parameter).firstOrError()
}
