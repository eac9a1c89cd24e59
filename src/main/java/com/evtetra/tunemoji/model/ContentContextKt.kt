@file:JvmName("ContentContextKt")

package com.evtetra.tunemoji.model

/**
 * An indexInPage of -1 never matches a zero-based position in a page.
 */
val noContentContext: ContentContext by lazy {
    ContentContext(
        pageTags = setOf(),
        indexInPage = -1
    )
}
