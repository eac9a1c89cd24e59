/*
 * Copies a remote config's bucket into analytics attributes through the injected setter.
 */
package com.evtetra.tunemoji.feature.config

import com.evtetra.tunemoji.analytics.AnalyticsAttributes
import com.evtetra.tunemoji.model.RemoteConfig

class RemoteConfigWriter(private val setAttributes: (AnalyticsAttributes) -> Unit) {

    fun write(data: RemoteConfig) {
        setAttributes(AnalyticsAttributes(data.bucket))
    }

}
