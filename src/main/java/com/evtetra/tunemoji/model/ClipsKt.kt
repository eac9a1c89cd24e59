@file:JvmName("ClipsKt")

package com.evtetra.tunemoji.model

import java.util.Date

/**
 * The getter builds a new Position(-1) on each access.
 */
val noPosition: Position
    get() {
        return Position(-1)
    }

val noCaption: String
    get() {
        return ""
    }

/**
 * Lazy, so one all-zero stats object is created and shared.
 */
val noClipStats by lazy { ClipStats(0, 0, 0, 0) }

val noClipId: String
    get() {
        return ""
    }

val noRightsHolder: String
    get() {
        return ""
    }

/**
 * Placeholder clip from the empty defaults, epoch date and not liked, built once on first use.
 */
val noClip by lazy { Clip(noClipId, noUser, noCaption, noImage, noVideo, emptyList(), noClipStats, noRightsHolder, Date(0), LikeState.NOT_LIKED_BY_ME, noPosition) }
