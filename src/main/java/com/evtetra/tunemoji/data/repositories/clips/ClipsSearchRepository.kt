/*
 * Clip search results are paged from the network and cached in the database as clip contexts
 * flagged as search results. The constructor lambdas fetch a page through
 * networkClips.searchClips, pass item lists through unchanged, convert stored entities with toClip
 * and key each clip by its position. Each new query first wipes the previous search contexts, then
 * fetched pages are written as users, clips and positioned contexts that getDatabaseItems reads
 * back.
 */
package com.evtetra.tunemoji.data.repositories.clips

import androidx.paging.DataSource
import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.toClipContextEntity
import com.evtetra.tunemoji.data.database.toClipEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipContextEntity
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ClipsSearchRepository(networkClips: NetworkClips) :
        PagingDatabaseNetworkRepository<Query, Clip, FullClipContextEntity>(
        BusinessConstants.CLIPS_PER_PAGE,
        { input, request, _ ->
            networkClips.searchClips(input, request)
        },
        { _, list -> list },
        { _, list -> list.map { it.toClip() } },
        { _, _, clip -> clip.position }
) {

    // Earlier search contexts are cleared on the IO dispatcher, and that is awaited before the new
    // paged data is returned.
    override fun getPagedData(input: Query): PagedData<Clip> {
        // Blocking the caller here ensures super.getPagedData starts only after the previous
        // query's rows are gone.
        runBlocking(Dispatchers.IO) {
            database.clips().deleteClipContexts(search = true)
        }

        return super.getPagedData(input)
    }

    override fun getDatabaseItems(
            database: AppDatabase,
            input: Query
    ): DataSource.Factory<Int, FullClipContextEntity> =
            database.clips().getClips(search = true).map { it }

    override fun deleteItems(database: AppDatabase, input: Query) {
        database.clips().deleteClipContexts(search = true)  // delete all previous search results
    }

    override fun saveItems(
            database: AppDatabase,
            pageRequest: PageRequest,
            input: Query,
            items: List<Clip>
    ) {
        // The three inserts share one transaction, so users, clips and their contexts are
        // committed together. Authors are deduplicated with distinct because one user can author
        // several clips on a page. Context positions are absolute: with an offset of 40, the first
        // clip of the page gets position 40.
        database.runInTransaction {
            // save users
            database.users().insertUsers(*items.map { it.author.toUserEntity() }.distinct().toTypedArray())
            // save clips
            database.clips().insertClips(*items.map { it.toClipEntity() }.toTypedArray())
            // add new id list
            database.clips().insertClipContexts(*items.mapIndexed { index, track -> track.toClipContextEntity(index + pageRequest.offset, true) }.toTypedArray())
        }
    }
}
