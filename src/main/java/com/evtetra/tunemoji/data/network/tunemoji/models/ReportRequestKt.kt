/*
 * Builds a ReportRequest body from a ReportReason, sending each reason as a fixed lowercase
 * string.
 */
@file:JvmName("ReportRequestKt")

package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.model.ReportReason

/** converting ReportReason to network model */
fun ReportReason.toRequest(): ReportRequest {
    // This when has no else branch, so a new ReportReason will not compile until it is given a
    // string.
    val stringReason = when(this) {
        ReportReason.INAPPROPRIATE -> "inappropriate"
        ReportReason.BROKEN -> "broken"
        ReportReason.COPYRIGHT -> "copyright"
    }
    return ReportRequest(stringReason)
}
