package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * Serializable, so Screen and every ContentTag must serialize too; noContentContext uses position
 * -1.
 */
data class ContentContext(val screen : Screen, val contentTags: Set<ContentTag>, val position: Int) : Serializable {
    /** The older screens name no screen, only the tags and position. */
    constructor(contentTags: Set<ContentTag>, position: Int) : this(NoScreen, contentTags, position)
}
