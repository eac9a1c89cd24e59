/*
 * Fetches a clip by id: it first loads API metadata, then requests the clip with it.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId

import io.reactivex.Single

class ClipService(
    private val getApiMetadata: () -> Single<ApiMetadata>,
    private val getClip: (ApiMetadata, ClipId) -> Single<Clip>
) : DataService<ClipId, Clip> {

    /**
     * getClip runs only after the metadata succeeds, and a metadata error fails the returned
     * Single.
     */
    override fun run(parameter: ClipId): Single<Clip> =
        getApiMetadata().flatMap { getClip(it, parameter) }
}
