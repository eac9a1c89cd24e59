/*
 * Builds a fresh presenter on each call by passing the content to the factory that
 * CompetitionsModule registers.
 */
package com.evtetra.tunemoji.feature.competitions

import com.evtetra.tunemoji.model.CompetitionContent
import com.fenbeza.Shank

fun provideCompetitionContentPresenter(competitionContent: CompetitionContent): CompetitionContentPresenter
        = Shank.provideNew(CompetitionContentPresenter::class.java, competitionContent)
