/*
 * Analytics event for a creator search that records the search kind, the query text and how many
 * results came back.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Query

data class CreatorSearchPerformed(private val type: Type, private val query: Query, private val resultsCount: Int) :
    AnalyticsEvent {

  enum class Type {
    /**
     * The constants are lowercase, so type.name gives "gif" or "sound" as the attribute value.
     */
    gif, sound
  }

  override val name = "creator_search_performed"
  override val attributes: Map<String, Any> = commonAttributes() + mapOf("type" to type.name, "search_term" to query.query, "results_count" to resultsCount)
}
