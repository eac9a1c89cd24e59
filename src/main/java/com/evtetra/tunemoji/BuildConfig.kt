package com.evtetra.tunemoji

/**
 * Written by hand in place of the class the Android build would generate. Besides the build flags it
 * holds the server settings: every base URL points at the local API server on this machine, so no
 * run or test reaches an outside host. Base URLs end in a slash because every Retrofit path is
 * relative.
 */
object BuildConfig {
    const val DEBUG = true
    const val APPLICATION_ID = "com.evtetra.tunemoji"
    const val BUILD_TYPE = "debug"

    /**
     * The port the local API server listens on (the tests start it there); the system property
     * `localapi.port` moves it, so that two test runs on one machine do not meet.
     */
    @JvmField
    val SERVER_PORT: Int = Integer.getInteger("localapi.port", 8765)

    @JvmField
    val API_DEVELOPMENT_BASE_URL = "http://localhost:$SERVER_PORT/"
    @JvmField
    val API_STAGING_BASE_URL = "http://localhost:$SERVER_PORT/"
    @JvmField
    val API_PRODUCTION_BASE_URL = "http://localhost:$SERVER_PORT/"

    /**
     * Base of the Retrofit named after the app: clip reports (`clips/{id}/reports`) and
     * `sharing_rights`, outside the v1 API.
     */
    @JvmField
    val SERVICE_BASE_URL = "http://localhost:$SERVER_PORT/"

    /** Base of the older version's clip search index (the Retrofit named "search"). */
    @JvmField
    val SEARCH_BASE_URL = "http://localhost:$SERVER_PORT/search/"

    /** Base of the older version's storage bucket, which holds the competition file. */
    @JvmField
    val FIREBASE_STORAGE_BASE_URL = "http://localhost:$SERVER_PORT/storage/"

    /** Sent as X-Api-Key on every v1 call; the local server refuses any other key. */
    const val API_KEY = "local-api-key"
}
