@file:JvmName("ContentContextKt")

package com.evtetra.tunemoji.model

/**
 * A position of -1 never matches a zero-based position in a page.
 */
val noContentContext: ContentContext by lazy {
    ContentContext(
        contentTags = setOf(),
        position = -1
    )
}
