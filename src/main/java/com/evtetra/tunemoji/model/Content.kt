/*
 * Sealed, serializable base for content, where each subclass supplies an id and a context.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class Content: Serializable {
    abstract val contentId: Any
    abstract val contentContext: ContentContext
}
