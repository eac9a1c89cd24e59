/*
 * Pairs each notification channel from the model with the title and Android importance level used
 * for it. Top and trending clips get default importance, and suggested clips get low importance.
 */
package com.evtetra.tunemoji.firebase

import android.app.NotificationManager
import com.evtetra.tunemoji.model.NotificationChannel

enum class NotificationChannelType(
    val notificationChannel: NotificationChannel,
    val title: String,
    val importance: Int
) {

    TOP_CLIP(
        notificationChannel = NotificationChannel.TOP_CLIP,
        title = "Top clips",
        importance = NotificationManager.IMPORTANCE_DEFAULT
    ),
    TRENDING_CLIP(
        notificationChannel = NotificationChannel.TRENDING_CLIP,
        title = "Trending clips",
        importance = NotificationManager.IMPORTANCE_DEFAULT
    ),
    /**
     * This constant is named differently from its SUGGESTION channel, and
     * getNotificationChannelType maps between the two.
     */
    LIKE_SUGGESTION(
        notificationChannel = NotificationChannel.SUGGESTION,
        title = "Suggested clips",
        importance = NotificationManager.IMPORTANCE_LOW
    )
}
