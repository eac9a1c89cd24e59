/*
 * Stores a following state in the database and maps each constant to the model FollowingState
 * constant of the same name.
 */
package com.evtetra.tunemoji.data.database.entities

import com.evtetra.tunemoji.model.FollowingState

enum class DatabaseFollowingState {
    NOT_APPLICABLE,
    NOT_FOLLOWED_BY_ME,
    FOLLOWED_BY_ME;

    fun toFollowingState(): FollowingState {
        // The when has no else branch, so a new constant fails to compile until it is mapped.
        return when (this) {
            NOT_APPLICABLE -> FollowingState.NOT_APPLICABLE
            NOT_FOLLOWED_BY_ME -> FollowingState.NOT_FOLLOWED_BY_ME
            FOLLOWED_BY_ME -> FollowingState.FOLLOWED_BY_ME
        }
    }
}
