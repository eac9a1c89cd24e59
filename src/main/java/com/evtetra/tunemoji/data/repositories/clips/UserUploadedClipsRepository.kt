/*
 * Caches one user's uploaded clips for paging, keyed by the user id string. Pages come from
 * getUploads and pass through unchanged as Clip objects. Each page is stored as author, clip and
 * context rows, and paging reads them back through getUserClips.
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
 * The input is the user id whose uploads are listed, and the page size is CLIPS_PER_PAGE.
 */
class UserUploadedClipsRepository(
    networkClips: NetworkClips
) : PagingDatabaseNetworkRepository<String, Clip, FullClipContextEntity>(
    limit = BusinessConstants.CLIPS_PER_PAGE,
    getNetworkItems = {
            input, page, _ -> networkClips.getUploads(input, page)
    },
    networkToDomain = { _, response ->
        response
    },
    databaseToDomain = { _, response ->
        response.map { item -> item.toClip() }
    },
    getItemPosition = {
        _, _, item -> item.position
    }
) {
    override fun deleteItems(
        database: AppDatabase,
        input: String
    ) {
        // Clears this user's cached uploads under the same id that saveItems writes as
        // uploadsUserId.
        database.clips().deleteAllUserClips(input)
    }

    override fun saveItems(
        database: AppDatabase,
        pageRequest: PageRequest,
        input: String,
        items: List<Clip>
    ) {
        // distinct drops repeated author entities when several clips on one page share an author.
        database.users().insertUsers(* items.map { item ->
            item.author.toUserEntity()
        }.distinct().toTypedArray())
        database.clips().insertClips(* items.map(Clip::toClipEntity).toTypedArray())
        // Each context row links a clip to this user's upload list at its position value.
        database.clips().insertClipContexts(* items.map { item ->
            ClipContextEntity(
                clipId = item.clipId,
                position = item.position.value,
                uploadsUserId = input
            )
        }.toTypedArray())
    }

    override fun getDatabaseItems(
        database: AppDatabase,
        input: String
    ): DataSource.Factory<Int, FullClipContextEntity> {
        // databaseToDomain maps each entity from this factory to a Clip.
        return database.clips().getUserClips(input)
    }
}
