package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * A serializable query's emptiness checks delegate to its string; noQuery builds a fresh empty
 * TextQuery on every read.
 */
interface Query : Serializable {
    val query: String

    fun isEmpty(): Boolean = query.isEmpty()

    fun isNotEmpty(): Boolean = query.isNotEmpty()
}

val noQuery: Query
    get() = TextQuery("")

/**
 * Created once, on first access, and then shared by every caller.
 */
val noTag: TextTag by lazy {
    TextTag("")
}
