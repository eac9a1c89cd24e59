/*
 * Sealed, serializable base for content tags; every concrete subtype must supply its own name.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class ContentTag() : Serializable {
    abstract val name: String
}
