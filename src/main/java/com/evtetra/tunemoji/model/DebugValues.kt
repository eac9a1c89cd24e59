/*
 * Serializable holder of four optional values, any of which may be null: environment, bucket,
 * locale code and date-time.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date

data class DebugValues(val environment: Environment?, val bucket: Int?, val localeCode: String?, val dateTime: Date?) :
    Serializable
