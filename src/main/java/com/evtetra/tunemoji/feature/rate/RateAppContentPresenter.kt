/*
 * Shows a feedback card whose state is the answer stored in the cached user variables. NOTHING
 * asks whether the user likes the app, LIKE asks for a store rating, and any other answer hides
 * the card. Each button stream reads one cache snapshot off the main thread, then on the main
 * thread writes the next answer and may open the store or feedback email. If the cache's data
 * stream emits after writes, the first subscription redraws the card.
 */
package com.evtetra.tunemoji.feature.rate

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.TimestampProvider
import com.evtetra.tunemoji.datasource.DataCache
import com.evtetra.tunemoji.model.AppFeedbackAnswer
import com.evtetra.tunemoji.model.UserVariables
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import java.util.Date

class RateAppContentPresenter(private val userVariablesCache: DataCache<UserVariables>,
                              private val timestampProvider: TimestampProvider,
                              private val schedulers: RxSchedulers) : Presenter<RateAppContentPresenter.View>() {
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // Every value the cache emits redraws the card, for as long as the view stays attached.
        userVariablesCache.data()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .subscribeUntilDetached {
                    when (it.appFeedbackAnswer) {
                        AppFeedbackAnswer.NOTHING -> view.showDoYouLikeApp()
                        AppFeedbackAnswer.LIKE -> view.showRateApp()
                        else -> view.hide()
                    }
                }

        // flatMapSingle with firstOrError takes the current cache value once per tap; if the cache
        // stream completes without a value, this chain errors.
        view.positiveReplies()
                .observeOn(schedulers.io)
                .flatMapSingle { userVariablesCache.data().firstOrError() }
                .observeOn(schedulers.main)
                .subscribeUntilDetached {
                    when (it.appFeedbackAnswer) {
                        // Asked "do you like": LIKE moves the card to the rating question.
                        // Otherwise a yes means rate now. For example, the first yes stores LIKE,
                        // and a second yes stores RATE_NOW and opens the store.
                        AppFeedbackAnswer.NOTHING -> userVariablesCache.write(it.copy(appFeedbackAnswer = AppFeedbackAnswer.LIKE))
                        else -> {
                            userVariablesCache.write(it.copy(appFeedbackAnswer = AppFeedbackAnswer.RATE_NOW))
                            view.displayPlayStore()
                        }
                    }
                }

        view.negativeReplies()
                .observeOn(schedulers.io)
                .flatMapSingle { userVariablesCache.data().firstOrError() }
                .observeOn(schedulers.main)
                .subscribeUntilDetached {
                    // The same negative button means "not really" at NOTHING, storing NOT_LIKE and
                    // opening feedback. At any later answer it means "never" and stores
                    // RATE_NEVER.
                    when (it.appFeedbackAnswer) {
                        AppFeedbackAnswer.NOTHING -> {
                            userVariablesCache.write(it.copy(appFeedbackAnswer = AppFeedbackAnswer.NOT_LIKE))
                            view.displayFeedback()
                        }
                        else -> userVariablesCache.write(it.copy(appFeedbackAnswer = AppFeedbackAnswer.RATE_NEVER))
                    }
                }

        view.neutralReplies()
                .observeOn(schedulers.io)
                .flatMapSingle { userVariablesCache.data().firstOrError() }
                .observeOn(schedulers.main)
                .subscribeUntilDetached {
                    // Stores RATE_LATER with the current time as the answer date, whatever the
                    // previous answer was.
                    userVariablesCache.write(it.copy(appFeedbackAnswer = AppFeedbackAnswer.RATE_LATER, appFeedbackAnswerDate = Date(timestampProvider.getCurrentTimestamp())))
                }
    }

    /**
     * Contract the card view implements: three tap streams in, and display commands out.
     */
    interface View : Presenter.View {
        fun positiveReplies(): Observable<Unit>

        fun negativeReplies(): Observable<Unit>

        fun neutralReplies(): Observable<Unit>

        fun showDoYouLikeApp()

        fun showRateApp()

        fun hide()

        fun displayFeedback()

        fun displayPlayStore()
    }
}
