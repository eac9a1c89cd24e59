/*
 * Keeps each user's favourite clips at root/favorites/userId/clipId, where the value is the like
 * time. Calls to like and unlike write or remove a single child, and getFavoriteClips reads the
 * whole node once on the given scheduler.
 */
package com.evtetra.tunemoji.firebase.database

import com.evtetra.tunemoji.firebase.extensions.firebaseDatabase
import com.evtetra.tunemoji.firebase.extensions.single
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.UserId
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import io.reactivex.Scheduler
import io.reactivex.Single

class FirebaseLikesService(
    root: String,
    private val scheduler: Scheduler
) {

    private val refFavoriteClips: String = "$root/favorites"

    /**
     * Sorts by timestamp with the newest first. For example, children a=100 and b=300 give [b, a].
     * A child with no Long value sorts last, and a null key becomes an empty ClipId.
     */
    fun getFavoriteClips(appUser: AppUser): Single<List<ClipId>> {
        return favoritesReference(appUser.userId)
                .single(scheduler)
                .map { it.children }
                .map { snapshots ->
                    snapshots
                            .map { snapshot -> ClipId(snapshot?.key ?: "") to snapshot.getValue(Long::class.java) }
                            .sortedByDescending { it.second }
                            .map { it.first }
                            .distinct()
                }
    }

    /**
     * The server fills in its own time, so liking a clip again overwrites the entry and moves it
     * to the front.
     */
    fun like(appUser: AppUser, clipId: ClipId) {
        favoritesReference(appUser.userId)
                .child(clipId.id)
                .setValue(ServerValue.TIMESTAMP)
    }

    fun unlike(appUser: AppUser, clipId: ClipId) {
        favoritesReference(appUser.userId)
                .child(clipId.id)
                .removeValue()
    }

    private fun favoritesReference(userId: UserId): DatabaseReference {
        return firebaseDatabase.getReference(refFavoriteClips).child(userId.id)
    }

}
