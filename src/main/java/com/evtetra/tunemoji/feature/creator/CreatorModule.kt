/*
 * Registers the factory that builds CreatorPresenter for the Shank dependency container. It wires
 * the presenter to the selected visual part source and writer, the selected audio clip repository,
 * both search query sources, analytics and Rx schedulers.
 */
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
        // The factory receives the requesting scope; only the visual search query source is built
        // from it.
        registerFactory { scope: Scope ->
            CreatorPresenter(
                selectedVisualPartSource = provideSelectedVisualPartSource(),
                getSelectedAudioClip = provideSelectedAudioClipRepository().observableFunction(),
                selectedVisualPartWriter = provideSelectedVisualPartWriter(),
                setSelectedAudioClip = provideSelectedAudioClipRepository().writeFunction(),
                visualSearchQuerySource = provideVisualSearchQuerySource(scope),
                audioSearchQuerySource = provideAudioClipsQueryRepository(),
                analytics = provideAnalytics(),
                schedulers = provideRxSchedulers2()
            )
        }
    }
}
