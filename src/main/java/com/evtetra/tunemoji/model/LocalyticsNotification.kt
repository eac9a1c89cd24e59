/*
 * Maps a Localytics push data map onto Notification fields by key, always on the TOP_CLIP channel
 * with an empty tag.
 */
package com.evtetra.tunemoji.model

import java.util.HashMap

data class LocalyticsNotification(val data: HashMap<String, String>) : Notification() {
    val campaign = data["campaign"] ?: "unknown"
    override val personalTitle = data["personal_title"]
    override val personalMessage = data["personal_message"]
    override val notificationChannel = NotificationChannel.TOP_CLIP
    override val notificationTag = ""
    override val title = data["title"]
    override val message = data["message"]
    /**
     * A missing attachment URL gives noImage, so image is never null.
     */
    override val image = data["ll_attachment_url"]?.let { UriImage(it) } ?: noImage
    override val notificationAction = DeepLinkNotificationAction(DeepLink(data["ll_deep_link_url"] ?: ""))
}
