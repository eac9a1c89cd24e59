// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, the API before v20),
// written from the app's calls: it really reads the defaults XML resource; no server is reached,
// so a fetch brings no new values.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

/**
 * Values are read from the activated fetched values first, then from the defaults; a key found in
 * neither, or not a number, reads as 0.
 */
class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = mutableMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private val activated = mutableMapOf<String, String>()

    private var configSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        configSettings = settings
    }

    /**
     * Reads a defaults file: `<defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>`.
     */
    fun setDefaults(resourceId: Int) {
        val entries = mutableMapOf<String, String>()
        val parser = context.resources.getXml(resourceId)
        try {
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text.trim()
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            if (key != null) entries[key] = value.orEmpty()
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
                parser.next()
            }
        } finally {
            parser.close()
        }
        synchronized(this) {
            defaults.clear()
            defaults.putAll(entries)
        }
    }

    /** No server here: the fetch succeeds with nothing new. */
    fun fetch(): Task<Void> = fetch(DEFAULT_CACHE_EXPIRATION_SECONDS)

    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        synchronized(this) { fetched = emptyMap() }
        return Tasks.forResult(null)
    }

    /** Makes the last fetched values the active ones; false when there was nothing to activate. */
    @Synchronized
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        fetched = null
        activated.clear()
        activated.putAll(values)
        return true
    }

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    @Synchronized
    private fun value(key: String): String? = activated[key] ?: defaults[key]

    companion object {
        private const val DEFAULT_CACHE_EXPIRATION_SECONDS = 12 * 60 * 60L

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            FirebaseApp.getInstance().service(FirebaseRemoteConfig::class.java) { FirebaseRemoteConfig(it) }
    }
}

class FirebaseRemoteConfigSettings private constructor(val isDeveloperModeEnabled: Boolean) {

    class Builder {
        private var developerModeEnabled = false

        fun setDeveloperModeEnabled(enabled: Boolean): Builder = apply { developerModeEnabled = enabled }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(developerModeEnabled)
    }
}
