/*
 * Holds one user's counters and bio text in a serializable, value-compared record.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Profile(
    val userId: String,
    val postCount: Int,
    val viewCount: Int,
    val sendCount: Int,
    val followerCount: Int,
    val followeeCount: Int,
    val bio: String,
) : Serializable
