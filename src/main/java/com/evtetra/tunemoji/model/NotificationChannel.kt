/*
 * Notification channels whose id strings match their constant names exactly.
 */
package com.evtetra.tunemoji.model

enum class NotificationChannel(val id: String) {
    NONE("NONE"),
    TOP_CLIP("TOP_CLIP"),
    TRENDING_CLIP("TRENDING_CLIP"),
    SUGGESTION("SUGGESTION")
}
