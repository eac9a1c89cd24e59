/*
 * Records a like or unlike for a clip, then mirrors it in the liked-ids cache. The current user is
 * fetched, the like or unlike function is called, and the first cached list is read. The list is
 * updated, written back and reported to analytics. The empty error handler ends the chain on any
 * failure, such as a throwing like call, leaving the cache and analytics untouched.
 */
package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipFavoriteChanged
import com.evtetra.tunemoji.datasource.DataCache
import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.ClipId

import io.reactivex.Single

class LikeStateWriter(
    private val getAppUser: () -> Single<AppUser>,
    private val likesCache: DataCache<List<ClipId>>,
    private val analytics: Analytics,
    private val like: (AppUser, ClipId) -> Unit,
    private val unlike: (AppUser, ClipId) -> Unit
) : DataWriter<LikeState> {

    override fun write(data: LikeState) {
        getAppUser()
            .doOnSuccess { appUser ->
                if (data.isLiked) like.invoke(appUser, ClipId(data.clipContent.clip.clipId))
                else unlike.invoke(appUser, ClipId(data.clipContent.clip.clipId))
            }
            .flatMap { likesCache.data().first(emptyList()) }
            .map { addOrRemoveClipId(it, data) }
            .subscribe({ clipIds ->
                likesCache.write(clipIds)
                analytics.sendEvent(ClipFavoriteChanged(data.clipContent, clipIds))
            }, { })
    }

    /**
     * Liking clip 7 over [3, 5] gives [7, 3, 5], newest first. Liking an id already present, or
     * unliking an absent one, returns the list unchanged, so no duplicates are added.
     */
    private fun addOrRemoveClipId(clipIds: List<ClipId>, likeState: LikeState) : List<ClipId> {
        val shouldAdd = likeState.isLiked && !clipIds.contains(ClipId(likeState.clipContent.clip.clipId))
        val shouldRemove = !likeState.isLiked && clipIds.contains(ClipId(likeState.clipContent.clip.clipId))

        return when {
            shouldAdd -> listOf(ClipId(likeState.clipContent.clip.clipId)) + clipIds
            shouldRemove -> clipIds - ClipId(likeState.clipContent.clip.clipId)
            else -> clipIds
        }
    }
}
