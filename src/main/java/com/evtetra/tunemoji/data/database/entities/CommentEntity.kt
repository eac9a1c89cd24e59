/*
 * Defines the Room table "comments", in which each row is one comment linked to a clip and to its
 * author by foreign keys on the clip and user tables, with an index on each of those two columns.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * No onDelete is given, so Room's default NO_ACTION applies: deleting a user or clip that comments
 * still reference breaks the constraint.
 */
@Entity(
    tableName = "comments",
    foreignKeys = [
        ForeignKey(entity = UserEntity::class, parentColumns = arrayOf("user_id"), childColumns = arrayOf("comment_author_id")),
        ForeignKey(entity = ClipEntity::class, parentColumns = arrayOf("clip_id"), childColumns = arrayOf("comment_clip_id"))
    ],
    indices = [
        Index(value = ["comment_author_id"]),
        Index(value = ["comment_clip_id"])
    ]
)
/**
 * Room cannot store Date by itself, so the database needs a type converter for dateCreated; local
 * is false unless set.
 */
data class CommentEntity(
    @PrimaryKey
    @ColumnInfo(name = "comment_id")
    val id: String,
    @ColumnInfo(name = "comment_clip_id")
    val clipId: String,
    @ColumnInfo(name = "comment_author_id")
    val authorId: String,
    @ColumnInfo(name = "comment_text")
    val text: String,
    @ColumnInfo(name = "comment_date_created")
    val dateCreated: Date,
    @ColumnInfo(name = "comment_position")
    val position: Int,
    @ColumnInfo(name = "comment_local")
    val local: Boolean = false
)
