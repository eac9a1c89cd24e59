/*
 * Produces a RemoteConfig carrying the bucket value from Firebase Remote Config as an Rx Single.
 * The constructor sets up the shared instance, turning on developer mode in debug builds and
 * registering XML defaults. getConfig then fetches, activates and reads the bucket on the given
 * scheduler.
 */
package com.evtetra.tunemoji.firebase.config

import com.evtetra.tunemoji.firebase.R
import com.evtetra.tunemoji.firebase.extensions.single
import com.evtetra.tunemoji.model.RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Scheduler
import io.reactivex.Single

class FirebaseConfigService(private val scheduler: Scheduler, private val debug: Boolean) {

    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        if (debug) {
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build()
            firebaseRemoteConfig.setConfigSettings(configSettings)
        }
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
    }

    fun getConfig(): Single<RemoteConfig> {
        // Debug builds bypass the fetch cache
        val task = if (debug) firebaseRemoteConfig.fetch(0) else firebaseRemoteConfig.fetch()
        // The fetch result is dropped to Unit so that the error fallback can emit a value of the
        // same type.
        return task.single(scheduler)
            .map {  }
            // A failed fetch still falls back to the cached or default values
            .onErrorReturn {  }
            .map {
                firebaseRemoteConfig.activateFetched()
                // toInt keeps only the low 32 bits of the long.
                RemoteConfig(firebaseRemoteConfig.getLong("bucket").toInt())
            }
    }
}
