/*
 * Records that a clip was unliked, pairing its id with the local time.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipUnliked(val clipId: ClipId, val localTime: Date)
