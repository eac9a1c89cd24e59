/*
 * Registers Shank factories for the three notification collaborators, each built from provide
 * functions of other modules.
 */
package com.evtetra.tunemoji.feature.notifications

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.feature.user.provideUploadedClipsSource
import com.evtetra.tunemoji.provideContext
import com.evtetra.tunemoji.provideRxSchedulers
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction

class NotificationsModule : ShankModule {
    /**
     * The factories must be registered before any provide function in NotificationsModuleKt is
     * called.
     */
    override fun registerFactories() {
        notificationDisplayService()
        notificationHandler()
        notificationParser()
    }

    private fun notificationDisplayService() {
        // The collaborators are obtained inside the factory lambda, each time that lambda is
        // invoked.
        registerFactory<NotificationDisplayService> {
            NotificationDisplayService(
                context = provideContext(),
                getAppUser = singleFunction(provideAppUserSource())
            )
        }
    }

    private fun notificationHandler() {
        // Analytics receives the opened and dismissed events that NotificationHandler sends.
        registerFactory<NotificationHandler> { NotificationHandler(provideAnalytics()) }
    }

    private fun notificationParser() {
        // The uploaded-clips source is the DataRefresher that an upload payload refreshes in
        // NotificationParser.
        registerFactory<NotificationParser> { NotificationParser(provideUploadedClipsSource(), provideRxSchedulers()) }
    }
}
