/*
 * Reports a submitted search as "search_submitted", with the query's attributes merged over the
 * common ones.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Query

data class SearchSubmitted(private val query: Query) : AnalyticsEvent {

    override val name: String = "search_submitted"
    override val attributes: Map<String, String> = commonAttributes().plus(query.attributes())
}
