/*
 * Defines the Room table of clips, keyed by clip id, with one row per clip. A foreign key ties
 * each clip's author to a user row, and context rows point back here by clip_id. Tags are held in
 * one String column. The Date and DatabaseLikeState columns are not types Room stores directly, so
 * they need type converters.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The index on clip_author_id lets author lookups and foreign-key checks against users avoid a
 * full table scan. Room warns when a foreign-key child column has no index.
 */
@Entity(
    tableName = "clips",
    foreignKeys = [
        ForeignKey(entity = UserEntity::class, parentColumns = ["user_id"], childColumns = ["clip_author_id"])
    ],
    indices = [ Index(value = ["clip_author_id"]) ]
)
data class ClipEntity(
    @PrimaryKey
    @ColumnInfo(name = "clip_id")
    val id: String,
    @ColumnInfo(name = "clip_author_id")
    val authorId: String,
    @ColumnInfo(name = "clip_caption")
    val caption: String,
    @ColumnInfo(name = "clip_thumbnail_url")
    val thumbnailUrl: String,
    @ColumnInfo(name = "clip_video_url")
    val videoUrl: String,
    @ColumnInfo(name = "clip_width")
    val width: Int,
    @ColumnInfo(name = "clip_height")
    val height: Int,
    @ColumnInfo(name = "clip_tags")
    val tags: String,
    @ColumnInfo(name = "clip_view_count")
    val viewCount: Int,
    @ColumnInfo(name = "clip_send_count")
    val sendCount: Int,
    @ColumnInfo(name = "clip_like_count")
    val likeCount: Int,
    @ColumnInfo(name = "clip_comment_count")
    val commentCount: Int,
    @ColumnInfo(name = "clip_rights_holder")
    val rightsHolder: String,
    @ColumnInfo(name = "clip_date_created")
    val dateCreated: Date,
    @ColumnInfo(name = "clip_like_state")
    val likeState: DatabaseLikeState
)
