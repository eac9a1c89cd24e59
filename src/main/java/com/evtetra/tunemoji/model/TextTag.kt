/*
 * Tag built from plain text; name copies query when it is constructed, and data-class equality
 * compares only query.
 */
package com.evtetra.tunemoji.model

data class TextTag(override val query: String) : Tag() {
    override val name: String = query
}
