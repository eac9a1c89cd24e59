/*
 * Keeps clips in the local database and mirrors likes, unlikes and deletes to the server through
 * NetworkClips. Reads come only from the database, either as a LiveData stream mapped to Clip or
 * as a one-off lookup on the IO dispatcher. Each write changes the database first and then calls
 * the network. If that call throws, the local change is reversed and the exception is rethrown, so
 * the caller still sees the failure.
 */
package com.evtetra.tunemoji.data.repositories.clips

import androidx.lifecycle.LiveData
import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.data.database.toClipEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.extension.map
import com.evtetra.tunemoji.model.Clip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClipsRepository2 (
   private val networkClips: NetworkClips,
    private val authenticationService: AuthenticationService
) {

    /**
     * provideDatabase() runs on first access, not when the repository is constructed.
     */
    private val database by lazy { provideDatabase() }

    fun observeClip(clipId: String): LiveData<Clip?> =
        database.clips().observeClip(clipId).map { it?.toClip() }

    suspend fun getClip(clipId: String): Clip? = withContext(Dispatchers.IO) {
        database.clips().getClip(clipId)?.toClip()
    }

    suspend fun saveClip(clip: Clip): Unit = withContext(Dispatchers.IO) {
        // The author is written before the clip, so the user row exists by the time the clip row
        // is stored.
        database.users().insertUsers(clip.author.toUserEntity())
        database.clips().insertClips(clip.toClipEntity())
    }

    suspend fun like(clipId: String): Unit = withContext(Dispatchers.IO) {
        // like in database
        val userId = authenticationService.getAuthentication().userId
        // The userId is read once and reused by the rollback in the catch block, so the undo
        // targets the same user and clip.
        likeDatabaseClip(userId, clipId)

        // like networking
        try {
            networkClips.like(clipId)
        } catch (exception: Exception) {
            // network call failed -> undo database change
            unlikeDatabaseClip(userId, clipId)
            // rethrow exception
            throw exception
        }
    }

    suspend fun unlike(clipId: String): Unit = withContext(Dispatchers.IO) {
        // unlike in database
        val userId = authenticationService.getAuthentication().userId
        unlikeDatabaseClip(userId, clipId)

        // unlike networking
        try {
            networkClips.unlike(clipId)
        } catch (e: Exception) {
            // network call failed -> undo database change
            likeDatabaseClip(userId, clipId)
            // rethrow exception
            throw e
        }
    }

    suspend fun delete(clipId: String) {
        withContext(Dispatchers.IO) {
            // The clip and its contexts are captured before anything is deleted so the catch block
            // can reinsert them. A clip missing from the database throws here, before any row is
            // removed.
            val clipEntity = database.clips().getClip(clipId)!!
            val clipContexts = database.clips().getClipContexts(clipId)
            try {
                // delete in local database
                database.runInTransaction {
                    database.commentsDao().deleteComments(clipId)
                    database.clips().deleteAllClipContexts(clipId)
                    database.clips().deleteClip(clipId)
                }
                // delete in cloud
                networkClips.deleteClip(clipId)
            } catch (e: Exception) {
                // restore the local clip and its contexts
                database.runInTransaction {
                    database.clips().insertClips(clipEntity.clipEntity)
                    // An empty context list is skipped rather than passed to the insert.
                    if (clipContexts.isNotEmpty()) {
                        database.clips().insertClipContextEntities(clipContexts)
                    }
                }
                throw e
            }
        }
    }

    private fun likeDatabaseClip(userId: String, clipId: String) {
        database.clips().like(userId, clipId)
    }

    private fun unlikeDatabaseClip(userId: String, clipId: String) {
        database.clips().unlike(userId, clipId)
    }
}
