package com.evtetra.tunemoji.firebase

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Adds no behaviour, so messages get default FirebaseMessagingService handling.
 */
class AppFirebaseMessagingService : FirebaseMessagingService()
