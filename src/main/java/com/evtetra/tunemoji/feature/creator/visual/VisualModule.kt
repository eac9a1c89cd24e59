/*
 * Registers Shank factories for the creator's visual-picking feature. The selected-part cache is
 * built without a scope. The parts source and the parts and search presenters are built per Scope,
 * so within one scope they reach the same search-query cache through the provide functions.
 * VisualPartPresenter and VisualPartsPresenter both see the selected part through the source and
 * writer backed by provideSelectedVisualPartCache.
 */
package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.feature.api.provideApiMetadataSource
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.Scope
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction

class VisualModule : ShankModule {

  /**
   * Each call below only registers a factory lambda; the objects are built later, when a provide
   * function asks for them.
   */
  override fun registerFactories() {
    selectedVisualPartCache()
    visualSearchQueryCache()

    visualPartPresenter()
    visualPartsSource()

    visualPartsPresenter()
    visualSearchPresenter()
  }

  private fun selectedVisualPartCache() {
    SelectedVisualPartCache::class.registerFactory {
      SelectedVisualPartCache(analytics = provideAnalytics())
    }
  }

  private fun visualSearchQueryCache() {
    VisualSearchQueryCache::class.registerFactory { VisualSearchQueryCache() }
  }

  private fun visualPartPresenter() {
    // The lambda's argument becomes the presenter's part, so each part handed to
    // provideVisualPartPresenter gets its own presenter.
    VisualPartPresenter::class.registerFactory { item: VisualPart ->
      VisualPartPresenter(
        visualPart = item,
        selectedVisualPartSource = provideSelectedVisualPartSource(),
        selectedVisualPartWriter = provideSelectedVisualPartWriter(),
        eventBus = provideEventBus(),
        schedulers = provideRxSchedulers2()
      )
    }
  }

  private fun visualPartsSource() {
    // The same scope is passed on, so the search query is read from the cache held for this scope.
    VisualPartsSource::class.registerFactory { scope: Scope ->
      VisualPartsSource(
        getApiMetadata = provideApiMetadataSource().observableFunction(),
        getVisualSearchQuery = provideVisualSearchQuerySource(scope).observableFunction(),
        analytics = provideAnalytics(),
        getCreatorVideos = { apiMetadata, pageRequest, query ->
          provideTunemojiService().getCreatorVideos(pageRequest, query)
        }
      )
    }
  }

  private fun visualPartsPresenter() {
    VisualPartsPresenter::class.registerFactory { scope: Scope ->
      VisualPartsPresenter(
        visualPartsSource = provideVisualPartsSource(scope),
        selectedVisualPartSource = provideSelectedVisualPartSource(),
        visualSearchQuerySource = provideVisualSearchQuerySource(scope),
        schedulers = provideRxSchedulers2()
      )
    }
  }

  private fun visualSearchPresenter() {
    VisualSearchPresenter::class.registerFactory { scope: Scope ->
      VisualSearchPresenter(
        visualSearchQueryCache = provideVisualSearchQueryCache(scope),
        schedulers = provideRxSchedulers2()
      )
    }
  }
}
