/*
 * Maps a model notification channel to its matching channel type.
 */
package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.model.NotificationChannel

fun NotificationChannel.getNotificationChannelType() = when (this) {
    // NONE has no channel type, so calling this on it throws instead of returning a value.
    NotificationChannel.NONE -> throw RuntimeException("Notification channel NONE cannot be used.")
    NotificationChannel.TOP_CLIP -> NotificationChannelType.TOP_CLIP
    NotificationChannel.TRENDING_CLIP -> NotificationChannelType.TRENDING_CLIP
    NotificationChannel.SUGGESTION -> NotificationChannelType.LIKE_SUGGESTION
}
