/*
 * Record pairing a clip id with a local Date, with data-class equality.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipLiked(val clipId: ClipId, val localTime: Date)
