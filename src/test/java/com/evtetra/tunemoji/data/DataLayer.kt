package com.evtetra.tunemoji.data

import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import com.evtetra.tunemoji.AppModule
import com.evtetra.tunemoji.BuildConfig
import com.evtetra.tunemoji.analytics.AnalyticsModule
import com.evtetra.tunemoji.data.database.DatabaseModule
import com.evtetra.tunemoji.data.network.NetworkModule
import com.evtetra.tunemoji.data.repositories.RepositoriesModule
import com.evtetra.tunemoji.data.services.ServicesModule
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.feature.api.ApiModule
import com.evtetra.tunemoji.feature.config.ConfigModule
import com.evtetra.tunemoji.firebase.FirebaseModule
import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.evtetra.tunemoji.model.AnonymousLoginToken
import com.evtetra.tunemoji.room.RoomModule
import com.fenbeza.Shank
import com.fenbeza.ShankModuleInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import localapi.LocalApiServer
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The data side of the app as App.onCreate wires it (the modules these classes reach), talking to
 * the local API server on the port BuildConfig points at.
 */
fun startDataLayer(): LocalApiServer {
    Shank.clearAll()
    ShankModuleInitializer.initializeModules(
        AppModule(RuntimeEnvironment.getApplication()), ConfigModule(),
        DatabaseModule(), RepositoriesModule(), FirebaseModule(), NetworkModule(),
        AnalyticsModule(), RoomModule(), ApiModule(), ServicesModule()
    )
    return LocalApiServer().start(BuildConfig.SERVER_PORT)
}

/**
 * Runs the main looper (Firebase and LiveData deliver there) until [condition] holds, while the IO
 * and OkHttp threads do their part.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) fail("timed out")
        Thread.sleep(5)
    }
}

/**
 * Runs a suspending call off the main thread, which must stay free to deliver Firebase results.
 */
fun <T> await(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    waitUntil { result.isCompleted }
    return runBlocking { result.await() }
}

/**
 * Signs in anonymously as the splash screen does and waits until the API metadata sees the user.
 */
fun signIn(): String {
    val userId = await { provideAuthenticationService().login(AnonymousLoginToken) }.userId
    var seen: String? = null
    val subscription = provideFirebaseAuthenticationService().authenticationObservable.subscribe { seen = it.userId }
    waitUntil { seen == userId }
    subscription.dispose()
    return userId
}

/**
 * Every value the LiveData delivers from now on, as a screen observing it would see them.
 */
fun <T> LiveData<T>.record(): List<T?> = mutableListOf<T?>().also { values -> observeForever { values += it } }
