package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.model.ClipContent

/**
 * A like or unlike the user asked for on one clip (model.LikeState is the current version's
 * server-side state of a clip, not this).
 */
data class LikeState(val clipContent: ClipContent, val isLiked: Boolean)
