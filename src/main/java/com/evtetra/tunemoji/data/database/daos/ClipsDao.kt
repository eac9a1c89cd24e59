/*
 * Room access to the cached clips, in two tables: clips holds one row per clip, and clip_contexts
 * holds one row per place a clip appears, such as the featured feed, the followees feed, one
 * user's uploads or one user's likes, each with a sort position. Each insert method writes clip
 * rows and their context rows in one transaction and can first clear the old context rows of that
 * list. Each read joins clips with their author's users row and with clip_contexts, then sorts by
 * position. Like and unlike change the like context row, the like state and the like count
 * together.
 */
package com.evtetra.tunemoji.data.database.daos

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction

import com.evtetra.tunemoji.data.database.toClipEntity
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.ClipEntity
import com.evtetra.tunemoji.data.database.entities.DatabaseLikeState
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipContextEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipEntity
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.PageRequest

import io.reactivex.Flowable

@Dao
abstract class ClipsDao {

    /* INSERTION */

    @Insert(onConflict = REPLACE)
    abstract fun insertClips(vararg clips: ClipEntity)

    /**
     * With REPLACE, a clip whose key is already stored is overwritten, so refetched clips refresh
     * their cached data.
     */
    @Insert(onConflict = REPLACE)
    abstract fun insertClipEntities(clipEntities: List<ClipEntity>)

    /**
     * A clip can have several context rows, one for each list it appears in, and each row carries
     * its own position.
     */
    @Insert(onConflict = REPLACE)
    abstract fun insertClipContextEntities(clipContextEntities: List<ClipContextEntity>)

    @Insert(onConflict = REPLACE)
    abstract fun insertClipContexts(vararg clipContexts: ClipContextEntity)

    /**
     * When replace is true, only the featured context rows are deleted, not the clip rows, so a
     * clip that is also in another list stays cached. Because the delete and the inserts share one
     * transaction, readers see either the old list or the new one, never an empty gap between
     * them.
     */
    @Transaction
    open fun insertFeaturedClips(clips: List<Clip>, replace: Boolean) {
        if (replace) {
            deleteAllFeaturedClips()
        }
        insertClipEntities(clips.map { it.toClipEntity() })
        insertClipContextEntities(clips.map {
            ClipContextEntity(
                clipId = it.clipId,
                position = it.position.value,
                featured = true
            )
        })
    }

    /**
     * This works like insertFeaturedClips, but for the followees feed.
     */
    @Transaction
    open fun insertFollowingClips(pageRequest: PageRequest, clips: List<Clip>, replace: Boolean) {
        if (replace) {
            deleteAllFollowingClips()
        }
        insertClipEntities(clips.map { it.toClipEntity() })
        insertClipContextEntities(clips.map {
            ClipContextEntity(
                clipId = it.clipId,
                position = it.position.value,
                followees = true
            )
        })
    }

    /**
     * When replace is true, only this user's uploads contexts are cleared. Other users' upload
     * lists and the shared clip rows stay.
     */
    @Transaction
    open fun insertUserClips(pageRequest: PageRequest, clips: List<Clip>, userId: String, replace: Boolean) {
        if (replace) {
            deleteAllUserClips(userId)
        }
        insertClipEntities(clips.map { it.toClipEntity() })
        insertClipContextEntities(clips.map {
            ClipContextEntity(
                clipId = it.clipId,
                position = it.position.value,
                uploadsUserId = userId
            )
        })
    }

    /**
     * Each flag is matched by equality, so any flag left at its default must be 0. For example,
     * getClips(featured = true) returns contexts with featured=1, followees=0 and search=0. The
     * inner joins drop any clip whose author has no users row.
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS cc ON cc.clip_context_clip_id = c.clip_id WHERE cc.clip_context_featured = :featured AND cc.clip_context_followees = :followees AND cc.clip_context_search = :search ORDER BY cc.clip_context_position")

    abstract fun getClips(
        featured: Boolean = false,
        followees: Boolean = false,
        search: Boolean = false
    ): DataSource.Factory<Int, FullClipContextEntity>

    /**
     * Only the featured flag is checked here, so a context row that also sets other flags still
     * matches.
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_featured = 1 ORDER BY co.clip_context_position")
    abstract fun getFeaturedClips(): DataSource.Factory<Int, FullClipContextEntity>

    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_followees = 1 ORDER BY co.clip_context_position")
    abstract fun getFollowingClips(): DataSource.Factory<Int, FullClipContextEntity>

    /**
     * Positions written by like() are negative, so this ascending order puts the newest likes
     * first.
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_likes_user_id = :userId ORDER BY co.clip_context_position")
    abstract fun getUserLikes(userId: String): DataSource.Factory<Int, FullClipContextEntity>

    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_uploads_user_id = :userId ORDER BY co.clip_context_position")
    abstract fun getUserClips(userId: String): DataSource.Factory<Int, FullClipContextEntity>

    /**
     * A Room Flowable of a non-null type emits nothing while no row matches, and it emits again
     * when the tables change.
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = :id")
    abstract fun getClipFlowable(id: String): Flowable<FullClipEntity>

    /**
     * A null id matches no row, since = with NULL is never true in SQL. Emits null while no row
     * matches (a deleted clip, say).
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = :id")
    abstract fun observeClip(id: String?): LiveData<FullClipEntity?>

    /**
     * This is a synchronous read. It returns null when the clip is absent, and also when its
     * author has no users row, because of the inner join.
     */
    @Query("SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = :id")
    abstract fun getClip(id: String): FullClipEntity?

    @Query("SELECT * FROM clip_contexts WHERE clip_context_clip_id = :clipId")
    abstract fun getClipContexts(clipId: String): List<ClipContextEntity>

    /**
     * For example, a currentTimeMillis of 1,700,000,000,000 gives a position of -1,700,000,000,
     * which fits in an Int. A like one second later gets -1,700,000,001 and sorts before it. The
     * context insert, the LIKED_BY_ME state and the count increment all commit together.
     */
    @Transaction
    open fun like(userId: String, clipId: String) {
        // Negative time so that the most recent likes come first
        insertClipContextEntities(listOf(
            ClipContextEntity(
                clipId = clipId,
                position = (System.currentTimeMillis() / -1000).toInt(),
                likesUserId = userId
            )
        ))
        updateLikeState(clipId, DatabaseLikeState.LIKED_BY_ME)
        incLikeCount(clipId)
    }

    /**
     * This reverses like(): it removes only this user's like context for the clip, marks the clip
     * NOT_LIKED_BY_ME and lowers the count, all in one transaction.
     */
    @Transaction
    open fun unlike(userId: String, clipId: String) {
        run {
            deleteLikeClipOrderEntity(
                userId = userId,
                clipId = clipId
            )
            updateLikeState(
                clipId = clipId,
                likeState = DatabaseLikeState.NOT_LIKED_BY_ME
            )
            decLikeCount(clipId = clipId)
        }
    }

    @Query("UPDATE clips SET clip_like_state = :likeState WHERE clip_id = :clipId")
    abstract fun updateLikeState(clipId: String, likeState: DatabaseLikeState)

    /**
     * The count is incremented inside SQL, so nothing has to be read first. If no clip has this
     * id, nothing changes.
     */
    @Query("UPDATE clips SET clip_like_count = clip_like_count + 1 WHERE clip_id = :clipId")
    abstract fun incLikeCount(clipId: String)

    @Query("UPDATE clips SET clip_like_count = clip_like_count - 1 WHERE clip_id = :clipId")
    abstract fun decLikeCount(clipId: String)

    /**
     * Only the like context row of this user and clip is deleted. The clip's feed and upload
     * contexts stay.
     */
    @Query("DELETE FROM clip_contexts WHERE clip_context_clip_id = :clipId AND clip_context_likes_user_id = :userId")
    abstract fun deleteLikeClipOrderEntity(userId: String, clipId: String)

    @Query("DELETE FROM clips WHERE clip_id = :clipId")
    abstract fun deleteClip(clipId: String)

    @Query("DELETE FROM clips WHERE clip_id = :clipId")
    abstract fun deleteClipEntity(clipId: String)

    /**
     * This removes the clip from every list at once, because every context row of the clip is
     * deleted.
     */
    @Query("DELETE FROM clip_contexts WHERE clip_context_clip_id = :clipId")
    abstract fun deleteClipOrderEntity(clipId: String)

    @Query("DELETE FROM clip_contexts WHERE clip_context_clip_id = :clipId")
    abstract fun deleteAllClipContexts(clipId: String)

    /**
     * Only context rows are deleted here. Clip rows stay, so other lists that reference them are
     * unaffected.
     */
    @Query("DELETE FROM clip_contexts WHERE clip_context_featured = 1")
    abstract fun deleteAllFeaturedClips()

    @Query("DELETE FROM clip_contexts WHERE clip_context_followees = 1")
    abstract fun deleteAllFollowingClips()

    @Query("DELETE FROM clip_contexts WHERE clip_context_uploads_user_id = :userId")
    abstract fun deleteAllUserClips(userId: String)

    @Query("DELETE FROM clip_contexts WHERE clip_context_likes_user_id = :userId")
    abstract fun deleteAllUserLikes(userId: String)

    /**
     * The same equality matching as getClips applies. With every flag at its default, this deletes
     * all contexts whose three flags are all 0, and that includes upload and like contexts.
     */
    @Query("DELETE FROM clip_contexts WHERE clip_context_featured = :featured AND clip_context_followees = :followees AND clip_context_search = :search")
    abstract fun deleteClipContexts(
        featured: Boolean = false,
        followees: Boolean = false,
        search: Boolean = false
    )
}
