/*
 * Registers with Shank a factory that builds a DeepLinkPresenter from the clip source, the app
 * user source wrapped by singleFunction, and the Rx schedulers.
 */
package com.evtetra.tunemoji.feature.deeplink

import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.feature.clips.provideClipSource
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction

class DeepLinkModule : ShankModule {

    override fun registerFactories() {
        deepLinkPresenter()
    }

    private fun deepLinkPresenter() = registerFactory {
        DeepLinkPresenter(
                { clipId -> provideClipSource().run(clipId) },
                singleFunction(provideAppUserSource()),
                provideRxSchedulers2())
    }
}
