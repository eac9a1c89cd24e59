package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.PagingDataSource
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.AudioClips
import com.evtetra.tunemoji.model.PageRequest
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Single

class AudioClipsSource(
    getPage: (PageRequest) -> Single<AudioClips>,
    schedulers: RxSchedulers
) : PagingDataSource<PageRequest, AudioClip, AudioClips>(
    pageSize = 20,
    prefetchDistance = 20,
    initialLoadSize = 60,
    createPositionalRequest = { PageRequest(start = 0, size = it.requestedLoadSize) },
    createItemKeyedRequest = { PageRequest(start = it.startPosition, size = it.loadSize) },
    getPage = getPage,
    getList = { it.list },
    schedulers = schedulers
)
