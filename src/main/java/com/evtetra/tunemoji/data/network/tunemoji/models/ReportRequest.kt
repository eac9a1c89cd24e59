package com.evtetra.tunemoji.data.network.tunemoji.models

/** data class to match what API is expecting for a report */
data class ReportRequest(
    val reason: String
)
