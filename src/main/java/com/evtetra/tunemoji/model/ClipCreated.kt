/*
 * Plain record of a clip id and a local Date; unlike the ids, not Serializable.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipCreated(
    val clipId: ClipId,
    val localTime: Date
)
