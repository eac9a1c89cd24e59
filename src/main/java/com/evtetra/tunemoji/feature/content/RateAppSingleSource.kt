/*
 * Decides whether the rate-app card is offered by mapping the stored feedback answer in
 * UserVariables to YesRateApp or NoRateApp inside a Single. Only the no-answer and rate-later
 * answers depend on elapsed time, which enoughTimePassed measures against
 * BusinessConstants.SHOW_RATE_APP_AFTER_MILLIS using the injected timestamp provider. Those two
 * branches can also write changed variables back through setUserVariables. The branch lambdas run
 * only when the returned Single is subscribed.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.TimestampProvider
import com.evtetra.tunemoji.datasource.SingleDataSource
import com.evtetra.tunemoji.model.AppFeedbackAnswer
import com.evtetra.tunemoji.model.NoRateApp
import com.evtetra.tunemoji.model.RateApp
import com.evtetra.tunemoji.model.UserVariables
import com.evtetra.tunemoji.model.YesRateApp

import io.reactivex.Single
import java.util.Date

class RateAppSingleSource(
        private val getUserVariables: () -> Single<UserVariables>,
        private val setUserVariables: (UserVariables) -> Unit,
        private val timestampProvider: TimestampProvider) : SingleDataSource<RateApp> {

    override fun data(): Single<RateApp> = getUserVariables().flatMap { userVariables ->
        when (userVariables.appFeedbackAnswer) {
            AppFeedbackAnswer.NOTHING    -> handleNoAnswer()
            AppFeedbackAnswer.LIKE       -> singleRateApp()
            AppFeedbackAnswer.RATE_NOW   -> singleNoRateAppContent()
            AppFeedbackAnswer.RATE_LATER -> handleRateLater(userVariables)
            AppFeedbackAnswer.RATE_NEVER -> singleNoRateAppContent()
            AppFeedbackAnswer.NOT_LIKE   -> singleNoRateAppContent()
        }
    }

    /**
     * Counts from the first start, which is stored the first time it is found unset, so a new user
     * sees the card once enough time has passed since then.
     */
    private fun handleNoAnswer(): Single<RateApp> = getUserVariables()
            .map {
                // When the start date is unset, the current time is stored, but the check below
                // still reads the old value of zero or less. That makes enoughTimePassed false, so
                // the very first call yields NoRateApp.
                if (it.firstStartDate.time <= 0) setUserVariables(it.copy(firstStartDate = Date(timestampProvider.getCurrentTimestamp())))
                if (enoughTimePassed(it.firstStartDate.time)) YesRateApp else NoRateApp
            }

    private fun handleRateLater(userVariables: UserVariables): Single<RateApp> =
            if (enoughTimePassed(userVariables.appFeedbackAnswerDate.time)) {
                // Rewriting the answer to LIKE means later calls take the LIKE branch directly and
                // skip the time check.
                setUserVariables(userVariables.copy(appFeedbackAnswer = AppFeedbackAnswer.LIKE))
                singleRateApp()
            } else {
                singleNoRateAppContent()
            }

    private fun singleRateApp(): Single<RateApp> = Single.just(YesRateApp)

    private fun singleNoRateAppContent(): Single<RateApp> = Single.just(NoRateApp)

    /**
     * The bound is inclusive: if the difference between now and the timestamp equals the
     * threshold, the card is shown.
     */
    private fun enoughTimePassed(timestamp: Long) = timestamp > 0
            && timestampProvider.getCurrentTimestamp() - timestamp >= BusinessConstants.SHOW_RATE_APP_AFTER_MILLIS
}
