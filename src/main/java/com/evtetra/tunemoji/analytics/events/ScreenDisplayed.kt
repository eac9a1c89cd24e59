/*
 * Base for screen-view events: each subclass passes a screen name, giving names such as
 * screen_displayed_login, plus optional extra attributes.
 */
package com.evtetra.tunemoji.analytics.events

import com.evtetra.tunemoji.analytics.AnalyticsEvent
import com.evtetra.tunemoji.analytics.commonAttributes

sealed class ScreenDisplayed(screenName: String, attributes: Map<String, Any> = emptyMap()) : AnalyticsEvent {
    override val name: String = "screen_displayed_$screenName"
    /**
     * The extras are added last, so on a key clash they replace the common value.
     */
    override val attributes: Map<String, Any> = commonAttributes() + attributes
}
