/*
 * A ContentTag whose name embeds the query text, e.g. "query[cat]".
 */
package com.evtetra.tunemoji.model

data class QueryContentTag(val query: Query) : ContentTag() {
    override val name = "query[${query.query}]"
}
