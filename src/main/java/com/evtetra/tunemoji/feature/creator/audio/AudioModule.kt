/*
 * Registers the audio clip picker's factories with Shank: the query repository, page service, clip
 * source, selected-clip repository and three presenters. Repositories are turned into single,
 * observable or write functions before they are passed in, so each consumer sees only the access
 * it needs. Each factory runs the provide functions when an instance is requested, so every
 * consumer gets the same shared query repository and selected-clip repository.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction
import com.mvcoding.mvp.singleFunction
import com.mvcoding.mvp.writeFunction

class AudioModule : ShankModule {

    override fun registerFactories() {
        audioClipsQueryRepository()
        audioClipsPageService()
        audioClipsSource()
        selectedAudioClipRepository()
        audioClipsSearchPresenter()
        audioClipsPresenter()
        audioClipPresenter()
    }

    private fun audioClipsQueryRepository() = registerFactory { AudioClipsQueryRepository() }

    /**
     * Gets the current query as a single-value function and fetches pages through the network
     * service's audioClips call.
     */
    private fun audioClipsPageService() = registerFactory { AudioClipsPageService(provideAudioClipsQueryRepository().singleFunction(), provideTunemojiService().audioClips) }

    private fun audioClipsSource() = registerFactory { AudioClipsSource(provideAudioClipsPageService().singleFunction(), provideRxSchedulers2()) }

    private fun selectedAudioClipRepository() = registerFactory { SelectedAudioClipRepository(provideAnalytics()) }

    private fun audioClipsSearchPresenter() = registerFactory { AudioClipsSearchPresenter(provideAudioClipsQueryRepository(), provideRxSchedulers2()) }

    private fun audioClipsPresenter() = registerFactory { AudioClipsPresenter(provideAudioClipsSource().observableFunction(), provideSelectedAudioClipRepository().observableFunction(), provideAudioClipsQueryRepository().observableFunction(), provideRxSchedulers2()) }

    /**
     * Takes the clip it represents as a parameter; every clip presenter reads and writes the same
     * selected-clip repository, so each one can tell which clip is chosen.
     */
    private fun audioClipPresenter() = registerFactory { audioClip: AudioClip -> AudioClipPresenter(audioClip, provideSelectedAudioClipRepository().observableFunction(), provideSelectedAudioClipRepository().writeFunction(), provideEventBus(), provideRxSchedulers2()) }
}
