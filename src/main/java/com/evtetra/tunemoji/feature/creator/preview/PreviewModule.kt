/*
 * Registers with Shank a factory that builds a PreviewPresenter from a Visual and an Audio given
 * at lookup, taking its event bus and schedulers from the app's provide functions.
 */
package com.evtetra.tunemoji.feature.creator.preview

import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Visual
import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class PreviewModule : ShankModule {
  override fun registerFactories() {
    previewPresenter()
  }

  private fun previewPresenter() {
    registerFactory(PreviewPresenter::class) { visual: Visual, audio: Audio ->
      PreviewPresenter(
        visual = visual,
        audio = audio,
        eventBus = provideEventBus(),
        schedulers = provideRxSchedulers2()
      )
    }
  }
}
