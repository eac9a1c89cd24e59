/*
 * Holds a clip search query and a set of tags, and turns them into content tags.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class ClipsFilter(val query: Query, val tags: Set<Tag>) : Serializable {
    fun isEmpty(): Boolean {
        return query == noQuery && tags.isEmpty()
    }

    fun toContentTags(): Set<ContentTag> {
        // Each tag becomes a TagContentTag, and the query adds one QueryContentTag only when it is
        // not empty.
        return tags.map<Tag, ContentTag> { TagContentTag(it) }.toSet() + (if (query.isEmpty()) setOf<ContentTag>() else setOf(
            QueryContentTag(query)
        ))
    }
}
