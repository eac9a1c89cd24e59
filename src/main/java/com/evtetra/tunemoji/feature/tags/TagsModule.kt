/*
 * Registers the tags feature's factories with Shank, which the provide functions in TagsModuleKt
 * then resolve by class. The selected-tag cache feeds each single-tag presenter, and the tags
 * source feeds the list presenter.
 */
package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.api.provideApiMetadataSource
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction

class TagsModule : ShankModule {
    override fun registerFactories() {
        selectedImageTagCache()
        imageTagPresenter()
        imageTagsSource()
        imageTagsPresenter()
    }

    private fun selectedImageTagCache() {
        registerFactory {
            SelectedImageTagCache(provideAnalytics())
        }
    }

    private fun imageTagPresenter() {
        // The tag arrives as a factory parameter, supplied by provideImageTagPresenter's extra
        // argument.
        registerFactory { imageTag: ImageTag ->
            ImageTagPresenter(imageTag, provideSelectedImageTagCache(), provideRxSchedulers2())
        }
    }

    private fun imageTagsSource() {
        registerFactory {
            // The API metadata source becomes an observable function, and the lambda fetches emoji
            // tags for whatever argument ImageTagsSource passes to it.
            ImageTagsSource(provideApiMetadataSource().observableFunction()) {
                provideTunemojiService().getEmojiTags(it)
            }
        }
    }

    private fun imageTagsPresenter() {
        registerFactory {
            ImageTagsPresenter(provideImageTagsSource(), provideRxSchedulers())
        }
    }
}
