/*
 * Sealed base for tags that also act as queries; each subtype supplies a name.
 */
package com.evtetra.tunemoji.model

sealed class Tag : Query {

    abstract val name: String
}
