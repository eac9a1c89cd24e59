/*
 * Wraps a RateApp as Content; contentId is fixed to Unit for every instance.
 */
package com.evtetra.tunemoji.model

data class RateAppContent(
    val rateApp: RateApp,
    override val contentContext: ContentContext
) : Content() {
    override val contentId = Unit
}
