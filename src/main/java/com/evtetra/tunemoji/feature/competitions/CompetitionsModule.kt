/*
 * Registers a Shank factory that builds a CompetitionContentPresenter from the CompetitionContent
 * passed to it.
 */
package com.evtetra.tunemoji.feature.competitions

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.model.CompetitionContent
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class CompetitionsModule : ShankModule {
    override fun registerFactories() {
        competitionContentPresenter()
    }

    private fun competitionContentPresenter() {
        registerFactory {
                    // Analytics comes from provideAnalytics each time the factory runs, not once
                    // at registration.
                    competitionContent: CompetitionContent -> CompetitionContentPresenter(competitionContent, provideAnalytics())
        }
    }
}
