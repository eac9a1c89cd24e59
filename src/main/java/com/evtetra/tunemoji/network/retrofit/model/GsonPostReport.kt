/*
 * Request body sent when reporting a clip.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class GsonPostReport(val reason: String)
