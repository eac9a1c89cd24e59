package com.evtetra.tunemoji.data.network.tunemoji.models

/** models the json returned for profile stats in a viewable profile */
data class ProfileStatsView(
    val postCount: Int,
    val viewCount: Int,
    val sendCount: Int,
    val followerCount: Int,
    val followeeCount: Int
)
