/*
 * Wraps a single text string in an immutable data class without any logic.
 */
package com.evtetra.tunemoji.network.api.models

data class TagBody(val text: String)
