/*
 * Caches the followees of one user, keyed by that user's id. The base paging repository receives
 * lambdas that fetch pages from NetworkUsers, convert stored entities back to User, and look up a
 * stored position. Fetched pages are written by saveItems as user rows plus per-list context rows
 * holding positions. getDatabaseItems reads them back through those contexts, and deleteItems
 * clears one list's contexts.
 */
package com.evtetra.tunemoji.data.repositories.users

import androidx.paging.DataSource
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.toUserContextEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.noPosition

class UserFolloweesRepository(
    networkUsers: NetworkUsers
) : PagingDatabaseNetworkRepository<String, User, UserEntity>(
    40,
    { userId: String, pageRequest: PageRequest, _: AppDatabase ->
        networkUsers.getFollowees(userId, pageRequest)
    },
    { _: String, list: List<User> -> list },
    { _: String, list: List<UserEntity> ->
        list.map {
            it.toUser()
        }
    },
    // Stored position of the user in this followee list, or noPosition if not cached
    { database: AppDatabase, userId: String, user: User ->
        database.users().getUserContext(
            user.userId,
            followeesUserId = userId
        )?.position?.let { Position(it) } ?: noPosition
    }
) {

    // Reads this list's users through its context rows and takes each joined result's UserEntity.
    override fun getDatabaseItems(database: AppDatabase, input: String): DataSource.Factory<Int, UserEntity> =
        database.users().getUsers(followeesUserId = input).map { it.userEntity }

    override fun deleteItems(database: AppDatabase, input: String) {
        database.users().deleteUserContexts(followeesUserId = input)
    }

    override fun saveItems(database: AppDatabase, pageRequest: PageRequest, input: String, items: List<User>) {
        // One transaction, so user rows and their context rows are committed together.
        database.runInTransaction {
            // distinct() drops duplicate entities, so a user listed twice is inserted once.
            database.users().insertUsers(*items.map {
                it.toUserEntity()
            }.distinct().toTypedArray())
            // Positions are absolute within the list: an offset of 40 gives the third item
            // position 42.
            database.users().insertUserContexts(*items.mapIndexed { index, it ->
                it.toUserContextEntity(
                    index + pageRequest.offset,
                    followeesUserId = input
                )
            }.toTypedArray())
        }
    }
}
