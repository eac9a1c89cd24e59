/*
 * Query built from free text that carries the raw string as its query.
 */
package com.evtetra.tunemoji.model

data class TextQuery(override val query: String) : Query
