/*
 * Converts between Room entities and domain models in both directions. A clip entity becomes a
 * Clip only when the caller supplies the author User and a Position, because the entity stores
 * just the author id. Going the other way, User, Profile, Comment and Clip models are flattened
 * into entities, and nested values are reduced to ids, URIs and raw values. Each domain enum maps
 * to its Database twin through an exhaustive when. The context entities pair a user or clip id
 * with a list position and flags, which records where the item appears.
 */
@file:JvmName("MappersKt")

package com.evtetra.tunemoji.data.database

import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.ClipEntity
import com.evtetra.tunemoji.data.database.entities.CommentEntity
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState
import com.evtetra.tunemoji.data.database.entities.DatabaseLikeState
import com.evtetra.tunemoji.data.database.entities.DatabaseUserStatus
import com.evtetra.tunemoji.data.database.entities.ProfileEntity
import com.evtetra.tunemoji.data.database.entities.UserContextEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipStats
import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.LikeState
import com.evtetra.tunemoji.model.Position
import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserStatus
import com.evtetra.tunemoji.model.getMediaUri
import com.evtetra.tunemoji.network.extensions.image
import com.evtetra.tunemoji.network.extensions.video

/** Entity to model domain mappers **/
fun ClipEntity.toClip(author: User, position: Position) = Clip(
    clipId = this@toClip.id,
    author = author,
    caption = this@toClip.caption,
    thumbnail = image(
        url = this@toClip.thumbnailUrl,
        dimensions = Dimensions(
            width = this@toClip.width,
            height = this@toClip.height
        )
    ),
    video = video(
        url = this@toClip.videoUrl,
        dimensions = Dimensions(
            width = this@toClip.width,
            height = this@toClip.height
        )
    ),
    tags = this@toClip.tags.split(";").map { TextTag(it) },
    clipStats = ClipStats(
        viewCount = this@toClip.viewCount,
        sendCount = this@toClip.sendCount,
        likeCount = this@toClip.likeCount,
        commentCount = this@toClip.commentCount
    ),
    rightsHolder = this@toClip.rightsHolder,
    dateCreated = this@toClip.dateCreated,
    likeState = this@toClip.likeState.toLikeState(),
    position = position
)
/** Model to entity mappers **/
fun User.toUserEntity() = UserEntity(
    id = this@toUserEntity.userId,
    username = this@toUserEntity.username,
    photoUrl = photo.getMediaUri(),
    followingState = this@toUserEntity.toFollowingStateEntityField(),
    status = this@toUserEntity.toUserStatusEntityField()
)
/**
 * Copies each profile counter and the bio field by field, without changing any value.
 */
fun Profile.toProfileEntity() = ProfileEntity(
    userId = this@toProfileEntity.userId,
    followeeCount = this@toProfileEntity.followeeCount,
    followerCount = this@toProfileEntity.followerCount,
    postCount = this@toProfileEntity.postCount,
    sendCount = this@toProfileEntity.sendCount,
    viewCount = this@toProfileEntity.viewCount,
    bio = this@toProfileEntity.bio
)
/**
 * With the defaults, search is false and both owner ids are blank. For example,
 * toUserContextEntity(3, followersUserId = "u1") yields a row with userId, position 3, search
 * false, followersUserId "u1" and a blank followeesUserId.
 */
fun User.toUserContextEntity(position: Int, search: Boolean = false, followersUserId: String = "", followeesUserId: String = "") = UserContextEntity(
    userId = this@toUserContextEntity.userId,
    position = position,
    search = search,
    followersUserId = followersUserId,
    followeesUserId = followeesUserId
)
/**
 * Only clipId, position and search are set here, so any other context fields keep the entity's own
 * defaults.
 */
fun Clip.toClipContextEntity(position: Int, search: Boolean = false) = ClipContextEntity(
    clipId = this@toClipContextEntity.clipId,
    position = position,
    search = search
)
/**
 * Reduces id, text and position to their raw .value, and keeps only the author's userId. The
 * author User must be stored separately, through toUserEntity, for it to be found again.
 */
fun Comment.toCommentEntity() = CommentEntity(
    id = this@toCommentEntity.id.value,
    clipId = this@toCommentEntity.clipId,
    authorId = author.userId,
    text = text.value,
    dateCreated = dateCreated,
    position = position.value
)
/**
 * Width and height come from the video alone, and toClip applies them to both the thumbnail and
 * the video, so the thumbnail's own dimensions are not kept. Tags are joined with ";" and toClip
 * splits them on ";": the tags rock and pop are stored as "rock;pop" and read back as the same two
 * TextTags. Only authorId is stored, which is why toClip takes the author as a parameter.
 */
fun Clip.toClipEntity() = ClipEntity(
    id = this@toClipEntity.clipId,
    authorId = author.userId,
    caption = this@toClipEntity.caption,
    thumbnailUrl = thumbnail.getMediaUri(),
    videoUrl = video.getMediaUri(),
    width = video.dimensions.width,
    height = video.dimensions.height,
    tags = this@toClipEntity.tags.joinToString(";") { it.name },
    viewCount = clipStats.viewCount,
    sendCount = clipStats.sendCount,
    likeCount = clipStats.likeCount,
    commentCount = clipStats.commentCount,
    rightsHolder = this@toClipEntity.rightsHolder,
    dateCreated = this@toClipEntity.dateCreated,
    likeState = this@toClipEntity.likeState.toDatabaseLikeState()
)
/**
 * The User overload delegates to its followingState. The when is an expression over every
 * FollowingState constant, so adding a constant stops compilation here until that constant is
 * mapped.
 */
private fun User.toFollowingStateEntityField() = this@toFollowingStateEntityField.followingState.toFollowingStateEntityField()
private fun FollowingState.toFollowingStateEntityField() = when (this@toFollowingStateEntityField) {
    FollowingState.NOT_APPLICABLE -> DatabaseFollowingState.NOT_APPLICABLE
    FollowingState.NOT_FOLLOWED_BY_ME -> DatabaseFollowingState.NOT_FOLLOWED_BY_ME
    FollowingState.FOLLOWED_BY_ME -> DatabaseFollowingState.FOLLOWED_BY_ME
}
/**
 * This follows the same pattern as the following-state mapping: a new UserStatus constant must be
 * given a DatabaseUserStatus case before the code compiles.
 */
private fun User.toUserStatusEntityField() = this@toUserStatusEntityField.status.toUserStatusEntityField()
private fun UserStatus.toUserStatusEntityField() = when (this@toUserStatusEntityField) {
    UserStatus.NONE -> DatabaseUserStatus.NONE
    UserStatus.VERIFIED -> DatabaseUserStatus.VERIFIED
}
/**
 * Maps the like state for toClipEntity, and toClip performs the reverse mapping through
 * toLikeState. Both directions must cover the same constants.
 */
private fun LikeState.toDatabaseLikeState(): DatabaseLikeState {
    return when(this@toDatabaseLikeState) {
        LikeState.NOT_LIKED_BY_ME -> DatabaseLikeState.NOT_LIKED_BY_ME
        LikeState.LIKED_BY_ME -> DatabaseLikeState.LIKED_BY_ME
    }
}
