/*
 * Pages audio clips through PagingDataSource. It turns paging parameters into PageRequest offset
 * and limit pairs and unwraps each AudioClips page to its list.
 */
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
    initialLoadSizeHint = 60,
    createInitialInput = { PageRequest(offset = 0, limit = it.requestedLoadSize) },
    createInput = { PageRequest(offset = it.startPosition, limit = it.loadSize) },
    getPage = getPage,
    getItemsList = { it.list },
    schedulers = schedulers
)
