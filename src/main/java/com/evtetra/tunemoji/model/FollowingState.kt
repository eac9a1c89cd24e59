/*
 * Three follow states, and NOT_APPLICABLE needs handling apart from the two by-me values.
 */
package com.evtetra.tunemoji.model

enum class FollowingState {
    NOT_APPLICABLE,
    NOT_FOLLOWED_BY_ME,
    FOLLOWED_BY_ME,
}
