/*
 * Records where a clip was shown, and at which position, and turns each record back into a
 * ContentContext. The composite key joins the clip id with all listing flags and user ids, so the
 * same clip can hold one row per listing. Position sits outside the key, so a second insert for
 * the same listing clashes on the key rather than adding a row.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.evtetra.tunemoji.model.ContentContext
import com.evtetra.tunemoji.model.FeaturedContentsScreen
import com.evtetra.tunemoji.model.FollowingContentsScreen
import com.evtetra.tunemoji.model.LikedClipsScreen
import com.evtetra.tunemoji.model.NoScreen
import com.evtetra.tunemoji.model.Screen
import com.evtetra.tunemoji.model.UploadedClipsScreen

/**
 * Key columns default to false or an empty string, so a row marking only one listing still has
 * every key column filled.
 */
@Entity(
    tableName = "clip_contexts",
    primaryKeys = [
        "clip_context_clip_id",
        "clip_context_featured",
        "clip_context_followees",
        "clip_context_search",
        "clip_context_uploads_user_id",
        "clip_context_likes_user_id"
    ],
    foreignKeys = [
        ForeignKey(entity = ClipEntity::class, parentColumns = ["clip_id"], childColumns = ["clip_context_clip_id"])
    ]
)
data class ClipContextEntity(
    @ColumnInfo(name = "clip_context_clip_id") val clipId: String,
    @ColumnInfo(name = "clip_context_position") val position: Int,
    @ColumnInfo(name = "clip_context_featured") val featured: Boolean = false,
    @ColumnInfo(name = "clip_context_followees") val followees: Boolean = false,
    @ColumnInfo(name = "clip_context_search") val search: Boolean = false,
    @ColumnInfo(name = "clip_context_uploads_user_id") val uploadsUserId: String = "",
    @ColumnInfo(name = "clip_context_likes_user_id") val likesUserId: String = ""
) {
    /**
     * Branch order sets priority: featured wins over followees, then uploads, then likes. For
     * example, featured=true with likesUserId="u1" gives FeaturedContentsScreen. The search flag
     * has no branch, so a search-only row maps to NoScreen.
     */
    fun toContentContext(): ContentContext {
        val screen: Screen = when {
            featured -> FeaturedContentsScreen
            followees -> FollowingContentsScreen
            uploadsUserId.isNotBlank() -> UploadedClipsScreen(uploadsUserId)
            likesUserId.isNotBlank() -> LikedClipsScreen(likesUserId)

            else -> NoScreen
        }

        return ContentContext(screen, emptySet(), position)
    }
}
