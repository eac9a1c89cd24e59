/*
 * Caches user search results from the network in the database and pages them back from there. The
 * base class gets a fetch through searchUsers, a mapping to User and a position lookup from stored
 * search contexts. Each saved page writes user rows and context rows flagged true, and starting a
 * search first clears the old contexts.
 */
package com.evtetra.tunemoji.data.repositories.users

import androidx.paging.DataSource
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.database.toUserContextEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.noPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The position lambda gives noPosition when the user id has no search context flagged true.
 */
class UsersSearchRepository(networkUsers: NetworkUsers) :
    PagingDatabaseNetworkRepository<Query, User, UserEntity>(
        40,
        { query, pageRequest, _ ->
            networkUsers.searchUsers(query, pageRequest)
        },
        { _, items -> items },
        { _, items -> items.map { it.toUser() } },
        { database, _, item ->
            database.users().getUserContext(item.userId, true)?.let { Position(it.position) }
                ?: noPosition
        }
    ) {

    // Clears the stored search contexts on the IO dispatcher and waits for it before paging starts.
    override fun getPagedData(input: Query): PagedData<User> =
        runBlocking(Dispatchers.IO) {
            database.users().deleteUserContexts(true)
        }.let {
            super.getPagedData(input)
        }

    // Reads users through their search contexts flagged true and unwraps each joined row to its
    // user entity.
    override fun getDatabaseItems(database: AppDatabase, input: Query): DataSource.Factory<Int, UserEntity> =
        database.users().getUsers(true).map { it.userEntity }

    // Only the context rows are removed, and the user rows stay stored.
    override fun deleteItems(database: AppDatabase, input: Query) =
        database.users().deleteUserContexts(true)

    override fun saveItems(database: AppDatabase, pageRequest: PageRequest, input: Query, items: List<User>) =
        database.runInTransaction { database.users().apply {
            // distinct drops duplicate user entities within one page, so each is inserted once.
            insertUsers(*items.map { it.toUserEntity() }.distinct().toTypedArray())
            // Contexts are not deduplicated, and each gets position index plus offset, so item 3
            // of a page at offset 40 gets 43.
            insertUserContexts(*items.mapIndexed { index, item -> item.toUserContextEntity(index + pageRequest.offset, true) }.toTypedArray())
        } }
}
