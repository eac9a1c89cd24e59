/*
 * Base for API wrappers that supply a Retrofit-built service for whichever environment an
 * ApiMetadata names, and that format the metadata's dateTime as a local-time string. Subclasses
 * pass a factory that turns a Retrofit into their service. Each environment's service is built
 * lazily on first request and then reused.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.data.network.provideApiDevelopmentRetrofit
import com.evtetra.tunemoji.data.network.provideApiProductionRetrofit
import com.evtetra.tunemoji.data.network.provideApiStagingRetrofit
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.Environment
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Locale

abstract class NetworkApi<SERVICE>(private val createService: (Retrofit) -> SERVICE) {
    private val developmentRetrofitService by lazy {
        createService(provideApiDevelopmentRetrofit())
    }
    private val stagingRetrofitService by lazy {
        createService(provideApiStagingRetrofit())
    }
    private val productionRetrofitService by lazy {
        createService(provideApiProductionRetrofit())
    }
    /**
     * SimpleDateFormat is not thread-safe, so localTime locks on it. Locale.US keeps the output
     * digits fixed whatever the device locale. No time zone is set, so the default zone's offset
     * is printed.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)
    }

    protected fun getService(apiMetadata: ApiMetadata): SERVICE = getService(apiMetadata.environment)

    /**
     * This is a when expression over the enum with no else branch, so a new Environment constant
     * will not compile until it is mapped here.
     */
    private fun getService(environment: Environment): SERVICE = when (environment) {
        Environment.DEVELOPMENT -> developmentRetrofitService
        Environment.STAGING -> stagingRetrofitService
        Environment.PRODUCTION -> productionRetrofitService
    }

    protected fun ApiMetadata.localTime(): String = synchronized(dateFormat) { dateFormat.format(dateTime) }

    /**
     * The extension and this member would both compile to localTime(ApiMetadata), so this one gets
     * a different JVM name.
     */
    @JvmName("localTimeOf")
    protected fun localTime(apiMetadata: ApiMetadata): String = apiMetadata.localTime()
}
