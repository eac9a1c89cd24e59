/*
 * Two like states with no neutral value, so every case is either liked or not.
 */
package com.evtetra.tunemoji.model

enum class LikeState {
    LIKED_BY_ME,
    NOT_LIKED_BY_ME,
}
