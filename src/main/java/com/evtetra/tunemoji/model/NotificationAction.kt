/*
 * Sealed Serializable base for a notification's action, such as deep link or open app.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class NotificationAction : Serializable
