/*
 * Enumerates the two app categories, messaging and social.
 */
package com.evtetra.tunemoji.model

enum class AppType {
    MESSAGING, SOCIAL
}
