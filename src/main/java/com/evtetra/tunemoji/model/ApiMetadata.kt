/*
 * Serializable value that holds the environment, keys, locale, user id, bucket and timestamp
 * together.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date

data class ApiMetadata(
    val environment: Environment,
    val apiKey: String,
    val authToken: String,
    val localeCode: String,
    val appUserId: String,
    val bucket: Int,
    val dateTime: Date
) : Serializable
