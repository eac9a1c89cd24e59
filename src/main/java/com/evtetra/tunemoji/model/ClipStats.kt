/*
 * Serializable counts of views, sends, likes and comments for one clip.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class ClipStats(val viewCount: Int, val sendCount: Int, val likeCount: Int, val commentCount: Int): Serializable
