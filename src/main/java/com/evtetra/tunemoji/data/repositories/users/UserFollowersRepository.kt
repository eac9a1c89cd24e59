/*
 * Caches the followers of one user, keyed by that user's id, by fetching pages of 40 from the
 * network and saving them locally. User rows are shared, while each list's order lives in separate
 * context rows tied to the followed user's id. Reads, deletes and positions all go through those
 * context rows.
 */
package com.evtetra.tunemoji.data.repositories.users

import androidx.paging.DataSource
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.toUserContextEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.noPosition

/**
 * The position lookup gives noPosition when the user has no context row for this list.
 */
class UserFollowersRepository(
        networkUsers: NetworkUsers
) : PagingDatabaseNetworkRepository<String, User, com.evtetra.tunemoji.data.database.entities.UserEntity>(
        limit = 40,
        getNetworkItems = { userId, pageRequest, _ -> networkUsers.getFollowers(userId, pageRequest) },
        networkToDomain = { _, networkItems -> networkItems },
        databaseToDomain = { _, networkItems -> networkItems.map { it.toUser() } },
        getItemPosition = { database, userId, user ->
            database.users().getUserContext(user.userId, followersUserId = userId)?.position?.let { Position(it) } ?: noPosition
        }
) {
    override fun getDatabaseItems(database: AppDatabase, input: String): DataSource.Factory<Int, com.evtetra.tunemoji.data.database.entities.UserEntity> =
            database.users().getUsers(followersUserId = input).map { it.userEntity }

    // Only this list's context rows are removed, and user rows stay.
    override fun deleteItems(database: AppDatabase, input: String) =
            database.users().deleteUserContexts(followersUserId = input)

    // One transaction saves the users and their context rows together.
    override fun saveItems(database: AppDatabase, pageRequest: PageRequest, input: String, items: List<User>) =
            database.runInTransaction {
                // distinct() inserts each repeated user once, but the context rows below are not
                // deduplicated.
                database.users().insertUsers(*items.map { it.toUserEntity() }.distinct().toTypedArray())
                // The position is the page offset plus the index. For example, with offset 40 the
                // third item gets position 42.
                database.users().insertUserContexts(*items.mapIndexed { index, item -> item.toUserContextEntity(pageRequest.offset + index, followersUserId = input) }.toTypedArray())
            }
}
