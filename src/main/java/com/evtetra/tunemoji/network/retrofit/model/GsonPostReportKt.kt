/*
 * Maps each ReportReason to the string sent as the report's reason field, and the when must cover
 * every constant.
 */
@file:JvmName("GsonPostReportKt")

package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.model.ReportReason.*

fun ReportReason.toGson(): GsonPostReport =
        GsonPostReport( when (this) {
            INAPPROPRIATE -> "inappropriate"
            BROKEN -> "broken"
            COPYRIGHT -> "copyright"
        }
)
