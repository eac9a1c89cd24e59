/*
 * Registers with Shank the factory for CaptionPresenter. The visual, audio, tags and clip id are
 * given by the caller, and the authentication source and analytics come from their providers.
 */
package com.evtetra.tunemoji.feature.creator.editor

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.auth.provideGetAuthenticationSingle
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.Visual
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class CreateModule : ShankModule {
    override fun registerFactories() {
        captionPresenter()
    }

    private fun captionPresenter() {
        // The providers are called inside the lambda, so they run again each time a presenter is
        // built.
        registerFactory(CaptionPresenter::class) { visual: Visual, audio: Audio, tags: List<Tag>, audioSourceClipId: String ->
            CaptionPresenter(provideGetAuthenticationSingle(), visual, audio, tags, audioSourceClipId, provideAnalytics())
        }
    }
}
