/*
 * Registers with Shank the factories for this feature's report writer and presenter; the presenter
 * factory takes the ClipContent passed at lookup and fills the rest from the provide functions.
 */
package com.evtetra.tunemoji.feature.clipactions

import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.network.provideClipParser
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class ClipActionsModule : ShankModule {

    override fun registerFactories() {
        reportWriter()
        extraClipActionsPresenter()
    }

    private fun reportWriter() {
        registerFactory<ReportWriter> {
            // The lambda gets a Report and passes its clip id and reason to the clip parser's
            // report call; ReportWriter.write subscribes to the returned Observable.
            ReportWriter { provideClipParser().report(it.clip.clipId, it.reportReason)  }
        }
    }

    private fun extraClipActionsPresenter() {
        registerFactory { clipContent: ClipContent ->
            ExtraClipActionsPresenter(clipContent, provideReportWriter(), provideAnalytics(), provideRxSchedulers())
        }
    }
}
