/*
 * Maps each API following state one-to-one onto the app's FollowingState constant of the same
 * name.
 */
package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.model.FollowingState

enum class FollowingStateView {
    FOLLOWED_BY_ME,
    NOT_FOLLOWED_BY_ME,
    NOT_APPLICABLE;

    fun toFollowingState(): FollowingState {
        // This when has no else branch, so a new constant must be mapped here before the code
        // compiles.
        return when(this) {
            FOLLOWED_BY_ME -> FollowingState.FOLLOWED_BY_ME
            NOT_FOLLOWED_BY_ME -> FollowingState.NOT_FOLLOWED_BY_ME
            NOT_APPLICABLE -> FollowingState.NOT_APPLICABLE
        }
    }
}
