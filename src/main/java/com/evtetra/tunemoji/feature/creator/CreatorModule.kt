package com.evtetra.tunemoji.feature.creator

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.creator.audio.provideAudioClipsQueryRepository
import com.evtetra.tunemoji.feature.creator.audio.provideSelectedAudioClipRepository
import com.evtetra.tunemoji.feature.creator.visual.provideSelectedVisualPartSource
import com.evtetra.tunemoji.feature.creator.visual.provideSelectedVisualPartWriter
import com.evtetra.tunemoji.feature.creator.visual.provideVisualSearchQuerySource
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.Scope
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction
import com.mvcoding.mvp.writeFunction

internal class CreatorModule : ShankModule {

    override fun registerFactories() {
        creatorPresenter()
    }

    private fun creatorPresenter() {
        // The scope is passed only to the visual search query source.
        registerFactory { scope: Scope ->
            CreatorPresenter(
                selectedVisualPart = provideSelectedVisualPartSource(),
                selectedClip = provideSelectedAudioClipRepository().observableFunction(),
                selectVisualPart = provideSelectedVisualPartWriter(),
                selectClip = provideSelectedAudioClipRepository().writeFunction(),
                visualSearchQuery = provideVisualSearchQuerySource(scope),
                audioClipsQuery = provideAudioClipsQueryRepository(),
                analytics = provideAnalytics(),
                rxSchedulers = provideRxSchedulers2()
            )
        }
    }
}
