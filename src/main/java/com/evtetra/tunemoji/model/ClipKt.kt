/*
 * Lazily built shared placeholders; first reading noClip also forces noClipId and the others it
 * combines with an empty list.
 */
@file:JvmName("ClipKt")

package com.evtetra.tunemoji.model

import kotlin.collections.emptyList

val noClipId: ClipId by lazy {
    ClipId("")
}

val noRightsHolder: RightsHolder by lazy {
    RightsHolder("")
}

val noClipStats: ClipStats by lazy {
    ClipStats(0,0,0,0)
}

val noClip: Clip by lazy {
    Clip(noClipId, noCaption, noImage, noVideo, emptyList(), noClipStats, noRightsHolder)
}
