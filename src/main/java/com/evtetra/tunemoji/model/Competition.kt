/*
 * Describes a competition with its dates, display data, queries, tags and feed images.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date

data class Competition(
    val startDate: Date,
    val endDate: Date,
    val title: String,
    val color: Int,
    val visualQueries: Set<Query>,
    val audioQueries: Set<Query>,
    val tag: Tag,
    val otherTags: Set<Tag>,
    val bigFeedImage: Image,
    val smallFeedImage: Image,
    val explanationImage: Image
) : Serializable {
    /**
     * The main tag comes first and otherTags follow; the result is a list, so a copy of tag in
     * otherTags is kept.
     */
    fun tags(): List<Tag> {
        return listOf(tag) + otherTags
    }
}
