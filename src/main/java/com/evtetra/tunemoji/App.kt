/*
 * Sets up process-wide services when the application process starts: an RxJava error handler,
 * Crashlytics through Fabric, Facebook app events, the Shank dependency modules and OneSignal push
 * handling. All of this runs in onCreate on the main thread before any activity is created. The Rx
 * error handler looks Crashlytics up only when an error arrives, so it can be installed before
 * Fabric.with starts Crashlytics. Opening a OneSignal notification starts NavigationActivity and
 * passes on the notification's launch URL when it has one.
 */
package com.evtetra.tunemoji

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.os.StrictMode
import com.crashlytics.android.Crashlytics
import com.evtetra.tunemoji.analytics.AnalyticsModule
import com.evtetra.tunemoji.data.database.DatabaseModule
import com.evtetra.tunemoji.data.network.NetworkModule
import com.evtetra.tunemoji.data.repositories.RepositoriesModule
import com.evtetra.tunemoji.data.services.ServicesModule
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.feature.api.ApiModule
import com.evtetra.tunemoji.feature.appuser.AppUserModule
import com.evtetra.tunemoji.feature.clipactions.ClipActionsModule
import com.evtetra.tunemoji.feature.clips.ClipsModule
import com.evtetra.tunemoji.feature.competitions.CompetitionsModule
import com.evtetra.tunemoji.feature.config.ConfigModule
import com.evtetra.tunemoji.feature.contacts.ContactsModule
import com.evtetra.tunemoji.feature.content.ContentModule
import com.evtetra.tunemoji.feature.creator.CreatorModule
import com.evtetra.tunemoji.feature.creator.audio.AudioModule
import com.evtetra.tunemoji.feature.creator.editor.CreateModule
import com.evtetra.tunemoji.feature.creator.preview.PreviewModule
import com.evtetra.tunemoji.feature.creator.upload.UploadModule
import com.evtetra.tunemoji.feature.creator.visual.VisualModule
import com.evtetra.tunemoji.feature.debug.DebugModule
import com.evtetra.tunemoji.feature.deeplink.DeepLinkModule
import com.evtetra.tunemoji.feature.download.DownloadModule
import com.evtetra.tunemoji.feature.home.HomeModule
import com.evtetra.tunemoji.feature.likes.LikesModule
import com.evtetra.tunemoji.feature.login.LoginModule
import com.evtetra.tunemoji.feature.main.MainModule
import com.evtetra.tunemoji.feature.notifications.NotificationsModule
import com.evtetra.tunemoji.feature.permissions.PermissionsModule
import com.evtetra.tunemoji.feature.profile.ProfileBadgeModule
import com.evtetra.tunemoji.feature.profile.ProfileModule
import com.evtetra.tunemoji.feature.rate.RateModule
import com.evtetra.tunemoji.feature.search.SearchModule
import com.evtetra.tunemoji.feature.send.SendModule
import com.evtetra.tunemoji.feature.splash.SplashModule
import com.evtetra.tunemoji.feature.tags.TagsModule
import com.evtetra.tunemoji.feature.user.UserModule
import com.evtetra.tunemoji.feature.users.UsersModule
import com.evtetra.tunemoji.firebase.FirebaseModule
import com.evtetra.tunemoji.prefs.PrefsModule
import com.evtetra.tunemoji.room.RoomModule
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.iid.FirebaseInstanceId
import com.fenbeza.ShankModuleInitializer
import com.onesignal.OneSignal
import io.fabric.sdk.android.Fabric
import io.reactivex.plugins.RxJavaPlugins

class App : Application() {

    /**
     * Runs once per process. Every later step uses this Application as its Context, so
     * super.onCreate comes first.
     */
    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        // Errors RxJava cannot hand to a subscriber, such as ones raised after disposal, would
        // otherwise go to the thread's uncaught-exception handler and crash the app. Here they are
        // recorded in Crashlytics as non-fatal exceptions.
        RxJavaPlugins.setErrorHandler { Crashlytics.getInstance().core.logException(it) }

        Fabric.with(this, Crashlytics())
        AppEventsLogger.activateApp(this);
        // The token is null until Firebase has generated one. In that case run is skipped, and
        // Facebook gets no push registration id on this start.
        FirebaseInstanceId.getInstance().token?.run { AppEventsLogger.setPushNotificationsRegistrationId(this) }


        // Registers the factories of every module listed in one pass. A factory is a lambda that
        // runs only when its type is provided, so the order of the list does not matter. For
        // example, CacheModule's directory factory calls provideContext only when the directory is
        // requested, and AppModule has registered the Context by then.
        ShankModuleInitializer.initializeModules(
            AppModule(this), ConfigModule(),
            DatabaseModule(), RepositoriesModule(), UsersModule(),
            FirebaseModule(), NetworkModule(), CacheModule(),
            AnalyticsModule(), SendModule(), DebugModule(), CreatorModule(),
            CreateModule(), VisualModule(), AudioModule(), UploadModule(),
            PreviewModule(), ProfileModule(), RoomModule(), ApiModule(),
            DownloadModule(), ServicesModule(),
            // The older version's modules. None registers a type the modules above register (a
            // factory registered again replaces the earlier one), so no current factory changes.
            PrefsModule(), AppUserModule(), UserModule(), LoginModule(), SplashModule(),
            MainModule(), HomeModule(), SearchModule(), TagsModule(), ContentModule(),
            ClipsModule(), ClipActionsModule(), LikesModule(), CompetitionsModule(), RateModule(),
            DeepLinkModule(), NotificationsModule(), ContactsModule(), PermissionsModule(),
            ProfileBadgeModule()
        )

        // OneSignal Initialization
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .setNotificationOpenedHandler {
                val starter = ActivityStarter(this, NavigationActivity::class)
                // The handler runs when the user opens a notification. A null, empty or
                // whitespace-only launch URL, for example "  ", leaves the intent without data, so
                // NavigationActivity starts with no URI. Otherwise the parsed URL becomes the
                // intent's data.
                val launchURL: String? = it.notification.payload.launchURL
                if (!launchURL.isNullOrBlank()) {
                    starter.data(Uri.parse(launchURL))
                }
                starter.start()
            }
            .init()
    }

    /**
     * Only when the build type is exactly "debug", turns on every StrictMode thread and VM check
     * and logs violations instead of crashing. Other build types keep the default policies.
     */
    private fun enableStrictModeInDebug() {
        if (BuildConfig.BUILD_TYPE == "debug") {
            val threadPolicyBuilder = StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
            StrictMode.setThreadPolicy(threadPolicyBuilder.build())

            val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
            StrictMode.setVmPolicy(vmPolicyBuilder.build())
        }
    }
}
