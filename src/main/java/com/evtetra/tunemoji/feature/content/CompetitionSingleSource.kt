/*
 * Loads a competition once and checks it against the current timestamp. A competition that is not
 * running right now is replaced by noCompetition.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.TimestampProvider
import com.evtetra.tunemoji.datasource.SingleDataSource
import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.noCompetition

import io.reactivex.Single

class CompetitionSingleSource(
        private val timestampProvider: TimestampProvider,
        private val getCompetition: () -> Single<Competition>
) : SingleDataSource<Competition> {

    override fun data() = getCompetition()
            .map { competition ->
                val currentTimestamp = timestampProvider.getCurrentTimestamp()

                // The start is inclusive and the end is exclusive. For example, with start 100 and
                // end 200, a current timestamp of 100 keeps the competition, while 200 yields
                // noCompetition.
                if (competition.startDate.time <= currentTimestamp && competition.endDate.time > currentTimestamp) {
                    competition
                } else {
                    noCompetition
                }
            }
}
