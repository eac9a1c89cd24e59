/*
 * Loads one page of audio clips by first fetching the current query, then requesting that page
 * with it.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.AudioClips
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import com.mvcoding.mvp.DataService

import io.reactivex.Single

class AudioClipsPageService(
        private val getAudioClipsQuery: () -> Single<Query>,
        private val getAudioClips: (PageRequest, Query) -> Single<AudioClips>
) : DataService<PageRequest, AudioClips> {

    override fun run(input: PageRequest): Single<AudioClips> {
        // The query is fetched again on every run, and an error from either Single fails the
        // result.
        return getAudioClipsQuery().flatMap { query ->
            getAudioClips(input, query)
        }
    }
}
