/*
 * Stores a like state, and toLikeState maps each constant to the LikeState constant of the same
 * name.
 */
package com.evtetra.tunemoji.data.database.entities

import com.evtetra.tunemoji.model.LikeState

enum class DatabaseLikeState {
    LIKED_BY_ME,
    NOT_LIKED_BY_ME;

    fun toLikeState(): LikeState {
        return when (this) {
            LIKED_BY_ME -> LikeState.LIKED_BY_ME
            NOT_LIKED_BY_ME -> LikeState.NOT_LIKED_BY_ME
        }
    }
}
