/*
 * Pages the clips posted by followed users, fetching each page from the network and caching it in
 * the local database. The paging base class drives the flow: network pages are stored through
 * saveItems, the list is read back through getDatabaseItems, and cached rows are cleared through
 * deleteItems. The Unit input carries no data.
 */
package com.evtetra.tunemoji.data.repositories.clips

import androidx.paging.DataSource
import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.toClipEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipContextEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.PageRequest

/**
 * The network response is already a list of domain clips, so it passes through unchanged, and each
 * clip's own position orders it in the list.
 */
class FollowingClipsRepository(
        networkClips: NetworkClips
) : PagingDatabaseNetworkRepository<Unit, Clip, FullClipContextEntity>(
        limit = BusinessConstants.CLIPS_PER_PAGE,
        getNetworkItems = { _, pageRequest, _ -> networkClips.getFolloweesClips(pageRequest) },
        networkToDomain = { _, response -> response },
        databaseToDomain = { _, entities -> entities.map { it.toClip() } },
        getItemPosition = { _, _, model -> model.position }
) {
    override fun getDatabaseItems(database: AppDatabase, input: Unit): DataSource.Factory<Int, FullClipContextEntity> {
        return database.clips().getClips(followees = true)
    }

    override fun saveItems(database: AppDatabase, pageRequest: PageRequest, input: Unit, items: List<Clip>) {
        // Users go in first, then clips, then contexts; distinct() drops repeated authors, so
        // three clips by one author yield one user row.
        database.users().insertUsers(
                *items.map { it.author.toUserEntity() }
                        .distinct().toTypedArray())
        database.clips().insertClips(*items.map { it.toClipEntity() }.toTypedArray())
        // Each context row ties a clip id to its page position under the followees flag that
        // deleteItems clears.
        database.clips().insertClipContexts(
                *items.map { ClipContextEntity(it.clipId, it.position.value, followees = true) }.toTypedArray())
    }

    // Only the followees context rows are removed; cached clip and user rows stay in the database.
    override fun deleteItems(database: AppDatabase, input: Unit) {
        database.clips().deleteClipContexts(followees = true)
    }
}
