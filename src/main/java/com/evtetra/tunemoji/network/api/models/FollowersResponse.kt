/*
 * Wraps the followers list; toFollowers maps each entry to a User in order, and an empty list
 * stays empty.
 */
package com.evtetra.tunemoji.network.api.models

data class FollowersResponse(
    val followers: List<FollowerView>
) {
    fun toFollowers() = followers.map(FollowerView::toUser)
}
