/*
 * Top-level accessors, under the Java class name NotificationsModuleKt, that ask Shank for
 * instances through the factories NotificationsModule registers.
 */
@file:JvmName("NotificationsModuleKt")

package com.evtetra.tunemoji.feature.notifications

import com.fenbeza.Shank

fun provideNotificationDisplayService(): NotificationDisplayService =
    Shank.provideNew(NotificationDisplayService::class.java)

fun provideNotificationHandler(): NotificationHandler = Shank.provideNew(NotificationHandler::class.java)

fun provideNotificationParser(): NotificationParser = Shank.provideNew(NotificationParser::class.java)
