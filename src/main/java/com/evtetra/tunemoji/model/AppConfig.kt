/*
 * Serializable app settings whose locale defaults to the device default. dateTime returns the
 * override date if one is set, or the current time on each read.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date
import java.util.Locale

data class AppConfig(
    val environment: Environment,
    val localeCode: String = Locale.getDefault().toString(),
    private val overrideDateTime: Date? = null
) : Serializable {

    val dateTime: Date
        get() = overrideDateTime ?: Date()
}
