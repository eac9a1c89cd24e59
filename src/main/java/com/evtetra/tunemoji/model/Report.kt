/*
 * Serializable record of a clip together with the reason it was reported.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Report(val clip: Clip, val reportReason: ReportReason) : Serializable
