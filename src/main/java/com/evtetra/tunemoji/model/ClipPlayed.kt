/*
 * Record of a clip id and local Date, also carrying an integer loop count.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipPlayed(val clipId: ClipId, val localTime: Date, val loopCount: Int)
