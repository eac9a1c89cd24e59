/*
 * Groups the five integer counters that toUserProfile copies into a Profile.
 */
package com.evtetra.tunemoji.network.api.models

data class ProfileStatsView(
    val postCount: Int,
    val viewCount: Int,
    val sendCount: Int,
    val followerCount: Int,
    val followeeCount: Int
)
