/*
 * Reports clip plays, sends and creations as batched events, and ignores attributes, user identity
 * and non-fatal errors. For each handled event, getEventUser combines the app config and
 * authentication into an events user on the io scheduler. The callback then wraps one event,
 * stamped with the local time, in a batch and subscribes to sendBatchedEvents. Both subscriptions
 * use empty error handlers, so a failed lookup or send is dropped without reaching the caller.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.BatchedEvents
import com.evtetra.tunemoji.model.ClipCreatedEvent
import com.evtetra.tunemoji.model.ClipPlayedEvent
import com.evtetra.tunemoji.model.ClipSentEvent
import com.evtetra.tunemoji.model.EventsUser
import com.evtetra.tunemoji.model.PhoneApp
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.util.Date

/**
 * Config, authentication and time are passed as functions, so each event fetches them anew rather
 * than reusing values from construction.
 */
class TunemojiAnalytics(private val getAppConfig: () -> Single<AppConfig>,
                        private val getAuthentication: () -> Single<Authentication>,
                        private val getLocalTime: () -> Date,
                        private val schedulers: RxSchedulers,
                        private val sendBatchedEvents: (BatchedEvents) -> Completable) : Analytics {

    override fun setAttributes(attributes: AnalyticsAttributes) {
        // Nothing to do
    }

    override fun identify(userId: String) {
        // Nothing to do
    }

    override fun sendNonFatalError(throwable: Throwable) {
        // Nothing to do
    }

    /**
     * Returns at once while the work runs asynchronously; the subscriptions are not kept, so
     * callers cannot wait for or cancel a send.
     */
    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        // Only ClipPlayed, ClipSent and CreateSucceeded have branches; any other event, such as
        // UserFollowed, matches none and nothing is sent.
        when (analyticsEvent) {
            is ClipPlayed -> getEventUser()
                    .observeOn(schedulers.io)
                    .subscribe({ user ->
                        sendBatchedEvents(BatchedEvents(
                                user,
                                listOf(ClipPlayedEvent(analyticsEvent.clipId,
                                        getLocalTime(),
                                        analyticsEvent.loopCount)))).subscribe({}, {})
                    }, {})

            is ClipSent -> getEventUser()
                    .observeOn(schedulers.io)
                    .subscribe({ user ->
                        val sendOption = analyticsEvent.sendOption
                        // Only app send options carry an app name to report. Any other option
                        // returns here, so no event is sent for it.
                        val app = when (sendOption) {
                            is AppSendOption -> sendOption.supportedApp
                            else -> return@subscribe
                        }
                        // The time is read inside the callback, after config and authentication
                        // resolve, so it reflects when the batch is built, not when sendEvent was
                        // called.
                        sendBatchedEvents(BatchedEvents(
                                user,
                                listOf(ClipSentEvent(analyticsEvent.clip.clipId,
                                        getLocalTime(),
                                        when (app.phoneApp) {
                                            // Each PhoneApp gets a lower-case label with spaces
                                            // between words, e.g. FACEBOOK_LITE becomes "facebook
                                            // lite"; with no else branch, adding a PhoneApp value
                                            // requires adding a label here.
                                            PhoneApp.WHATSAPP -> "whatsapp"
                                            PhoneApp.FACEBOOK_MESSENGER -> "messenger"
                                            PhoneApp.INSTAGRAM -> "instagram"
                                            PhoneApp.TELEGRAM -> "telegram"
                                            PhoneApp.ALLO -> "allo"
                                            PhoneApp.FACEBOOK -> "facebook"
                                            PhoneApp.FACEBOOK_LITE -> "facebook lite"
                                            PhoneApp.HANGOUTS -> "hangouts"
                                            PhoneApp.GMAIL -> "gmail"
                                            PhoneApp.ANDROID_MESSAGES -> "android messages"
                                            PhoneApp.KIK -> "kik"
                                            PhoneApp.TWITTER -> "twitter"
                                            PhoneApp.GOOGLE_PLUS -> "google plus"
                                            PhoneApp.SLACK -> "slack"
                                            PhoneApp.SKYPE -> "skype"
                                            PhoneApp.INBOX -> "inbox"
                                            PhoneApp.SNAPCHAT -> "snapchat"
                                        })))).subscribe({}, {})
                    }, {})

            is CreateSucceeded -> getEventUser()
                    .observeOn(schedulers.io)
                    .subscribe({ user ->
                        sendBatchedEvents(BatchedEvents(
                                user,
                                listOf(ClipCreatedEvent(analyticsEvent.clipId,
                                        getLocalTime())))).subscribe({}, {})
                    }, {})
        }
    }

    /**
     * Zips the two singles into one user built from the authentication's userId and the config's
     * localeCode; if either fails, the zip errors and the caller's empty handler drops the event.
     * A fresh zip is built on each call, so nothing is cached.
     */
    private fun getEventUser() = Singles.zip(getAppConfig(), getAuthentication()) { config, authentication ->
        EventsUser(authentication.userId, config.localeCode)
    }.subscribeOn(schedulers.io)
}
