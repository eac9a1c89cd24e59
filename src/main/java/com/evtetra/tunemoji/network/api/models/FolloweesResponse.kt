/*
 * Wraps the followees list; toFollowees converts each entry to a User, keeping order.
 */
package com.evtetra.tunemoji.network.api.models

data class FolloweesResponse(
    val followees: List<FolloweeView>
) {
    fun toFollowees() = followees.map(FolloweeView::toUser)
}
