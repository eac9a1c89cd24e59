/*
 * Wire enum for a like state, mapped onto the model's LikeState.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.LikeState

@Suppress("EnumEntryName")
enum class LikeStateView {
    LIKED_BY_ME,
    NOT_LIKED_BY_ME,
    NOT_APPLICABLE;

    fun toLikeState(): LikeState =
        when (this) {
            LIKED_BY_ME -> LikeState.LIKED_BY_ME
            NOT_LIKED_BY_ME -> LikeState.NOT_LIKED_BY_ME
            // Not applicable becomes not liked, unlike FollowingStateView, which keeps that case
            // separate.
            NOT_APPLICABLE -> LikeState.NOT_LIKED_BY_ME
        }
}
