/*
 * Serializable record of one video clip with its author, stats, tags and the viewer's like state.
 * The getters below forward to nested objects so callers need not reach through them.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date

data class Clip(
    val clipId: String,
    val author: User,
    val caption: String,
    val thumbnail: Image,
    val video: Video,
    val tags: List<Tag>,
    val clipStats: ClipStats,
    val rightsHolder: String,
    val dateCreated: Date,
    val likeState: LikeState,
    val position: Position
) : Serializable {
    /**
     * Built from clipId alone, so clipId "abc" gives "abc.mp4", and clips sharing an id share a
     * file name.
     */
    val videoFileName: String
        get() = "$clipId.mp4"
    val dimensions get() = video.dimensions
    val playCount get() = clipStats.viewCount
    val sendCount get() = clipStats.sendCount
    val likeCount get() = clipStats.likeCount
    val commentCount get() = clipStats.commentCount
    val authorUserId get() = author.userId
    val authorUsername get() = author.displayUsername
    val authorFollowingState get() = author.followingState
    /**
     * Only the VERIFIED status counts; every other status gives false.
     */
    val authorVerified get() = author.status == UserStatus.VERIFIED
    /**
     * True only for LIKED_BY_ME, so any other like state gives false.
     */
    val liked get() = likeState == LikeState.LIKED_BY_ME
}
