/*
 * Registers a factory that builds UploadedClipsSource from the app user source and from the clip
 * parser's myClips call for a user id.
 */
package com.evtetra.tunemoji.feature.user

import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.network.provideClipParser
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction

class UserModule : ShankModule {

    override fun registerFactories() {
        uploadedClipsSource()
    }

    private fun uploadedClipsSource() {
        registerFactory<UploadedClipsSource> {
            // The lambda calls provideClipParser on each fetch, not once when the factory runs.
            UploadedClipsSource(
                observableFunction(provideAppUserSource()),
                { provideClipParser().myClips(it) }
            )
        }
    }
}
