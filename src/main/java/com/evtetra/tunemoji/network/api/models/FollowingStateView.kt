/*
 * Wire enum for whether the current user follows someone, mapped one-to-one onto the model's
 * FollowingState.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.FollowingState

@Suppress("EnumEntryName")
enum class FollowingStateView {
    FOLLOWED_BY_ME,
    NOT_FOLLOWED_BY_ME,
    NOT_APPLICABLE;

    /**
     * The when is exhaustive, so a new entry fails to compile until it is mapped.
     */
    fun toFollowingState() =
        when (this) {
            FOLLOWED_BY_ME -> FollowingState.FOLLOWED_BY_ME
            NOT_FOLLOWED_BY_ME -> FollowingState.NOT_FOLLOWED_BY_ME
            NOT_APPLICABLE -> FollowingState.NOT_APPLICABLE
        }
}
