/*
 * Supplies paged featured clips by configuring the generic database-and-network paging repository
 * with lambdas. Pages are fetched with networkClips.getFeatured, passed through unchanged as
 * domain clips, saved into the user, clip and clip-context tables, then read back from the
 * database with featured set and mapped with toClip. Clearing removes only featured clip contexts.
 */
package com.evtetra.tunemoji.data.repositories.clips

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

class FeaturedClipsRepository(
    networkClips: NetworkClips
) : PagingDatabaseNetworkRepository<Unit, Clip, FullClipContextEntity>(
    limit = BusinessConstants.CLIPS_PER_PAGE,
    getNetworkItems = { _, request, _ ->
        networkClips.getFeatured(request)
    },
    networkToDomain = { _, list ->
        list
    },
    databaseToDomain = { _, items ->
        items.map { it.toClip() }
    },
    getItemPosition = { _, _, item ->
        item.position
    }
) {
    override fun getDatabaseItems(
        database: AppDatabase,
        input: Unit
    ) = database.clips().getClips(
        featured = true
    )

    override fun saveItems(
        database: AppDatabase,
        pageRequest: PageRequest,
        input: Unit,
        items: List<Clip>
    ) {
        // Authors are written first and de-duplicated, so a user who wrote several clips on one
        // page appears once in the insert.
        database.users().insertUsers(
            *items.map { it.author.toUserEntity() }
                .distinct()
                .toTypedArray()
        )
        database.clips().insertClips(
            *items.map { it.toClipEntity() }
                .toTypedArray()
        )
        // The context row stores the clip id with its page position and true, the flag matching
        // the featured query.
        database.clips().insertClipContexts(
            *items.map { ClipContextEntity(it.clipId, it.position.value, true) }.toTypedArray()
        )
    }

    override fun deleteItems(
        database: AppDatabase,
        input: Unit
    ) {
        // Clip and user rows are kept; only the featured context rows are removed.
        database.clips().deleteClipContexts(
            featured = true
        )
    }
}
