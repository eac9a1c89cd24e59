/*
 * Registers a factory that builds an UploadPresenter from an Upload, wiring up network clip
 * creation, repository saving, analytics and Rx schedulers.
 */
package com.evtetra.tunemoji.feature.creator.upload

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.provideRxSchedulers
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class UploadModule : ShankModule {

    override fun registerFactories() {
        uploadPresenter()
    }

    /**
     * The createClip and saveClip lambdas look up the service or repository each time they run,
     * not when the factory registers; the presenter calls createClip right away during
     * construction.
     */
    private fun uploadPresenter() = registerFactory { upload: Upload ->
        UploadPresenter(
            upload = upload,
            createClip = { with(provideTunemojiService()) { createClip(it) } },
            saveClip = { clip -> provideClipsRepository2().saveClip(clip) },
            analytics = provideAnalytics(),
            schedulers = provideRxSchedulers()
        )
    }

}
