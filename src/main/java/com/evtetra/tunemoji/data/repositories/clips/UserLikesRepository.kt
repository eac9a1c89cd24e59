/*
 * Keeps one user's liked clips as a paged list, with rows stored in the local database and fetched
 * from the network. The base class gets a page size and four lambdas: one fetches a page of likes
 * for the input user id, one passes a list through unchanged, one maps joined database rows to
 * clips, and one returns an item's position. The overrides below clear, save and query rows keyed
 * by that same user id.
 */
package com.evtetra.tunemoji.data.repositories.clips

import androidx.paging.DataSource
import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipContextEntity
import com.evtetra.tunemoji.data.database.toClipEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position

class UserLikesRepository(
    networkClips: NetworkClips
) : PagingDatabaseNetworkRepository<String, Clip, FullClipContextEntity>(
    BusinessConstants.CLIPS_PER_PAGE,
    { userId, pageRequest, _ -> networkClips.getLikes(userId, pageRequest) },
    { _, list -> list },
    { _, list -> list.map { it.toClip() } },
    { _, _, item -> item.position },
){
    override fun deleteItems(database: AppDatabase, input: String) {
        database.clips().deleteAllUserLikes(input)
    }

    override fun saveItems(
        database: AppDatabase,
        pageRequest: PageRequest,
        input: String,
        items: List<Clip>
    ) {
        // distinct() drops equal author entries, so a user who wrote several liked clips is
        // inserted once.
        database.users().insertUsers(*items.map{ it.author.toUserEntity() }.distinct().toTypedArray())
        database.clips().insertClips(*items.map{ it.toClipEntity() }.toTypedArray())
        database.clips().insertClipContexts(*items.map{
            // Each context row links a clip to this user's likes list at its position value.
            // getDatabaseItems reads those rows back by the same user id.
            ClipContextEntity(it.clipId, it.position.value, likesUserId = input)
        }.toTypedArray())
    }

    override fun getDatabaseItems(
        database: AppDatabase,
        input: String
    ): DataSource.Factory<Int, FullClipContextEntity> {
        return database.clips().getUserLikes(input)
    }
}
