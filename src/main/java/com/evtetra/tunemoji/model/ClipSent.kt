/*
 * Record of a clip id and local Date, plus a destination string.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipSent(val clipId: ClipId, val localTime: Date, val destination: String)
