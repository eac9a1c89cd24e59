/*
 * Keeps locally stored users and profiles in step with the network user service, and exposes them
 * as observable LiveData or one-off reads. Profiles come from the network and are written into the
 * database, and observers get the new data from there. Profile edits touch only the database.
 * Follow and unfollow change the stored following state first and then call the network, setting
 * the state back if that call fails. Every suspend method moves its work onto Dispatchers.IO.
 */
package com.evtetra.tunemoji.data.repositories.users

import androidx.lifecycle.LiveData
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState
import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.data.database.toProfileEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.extension.map
import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UsersRepository2(
    private val networkUsers: NetworkUsers
) {

    /**
     * The database is created the first time any method uses it, not when the repository is
     * constructed.
     */
    private val database: AppDatabase by lazy {
        provideDatabase()
    }

    fun observeUser(userId: String): LiveData<User?> =
        database.users().observeUser(userId).map { it?.toUser() }

    fun observeProfile(userId: String): LiveData<Profile?> =
        database.users().observeProfile(userId).map { it?.toProfile() }

    suspend fun getUser(
        userId: String
    ): User? = withContext(Dispatchers.IO) {
        database.users().getUser(userId)?.toUser()
    }

    suspend fun refreshProfile(
        userId: String
    ) = withContext(Dispatchers.IO) {
        // If this returns null, nothing is written and the stored user and profile stay as they
        // were.
        val userProfile = networkUsers.getUserProfile(userId)
        if (userProfile != null) {
            // The transaction means the user row and the profile row are written together or not
            // at all.
            database.runInTransaction {
                database.users().insertUsers(userProfile.user.toUserEntity())
                database.users().insertProfiles(userProfile.profile.toProfileEntity())
            }
        }
    }

    suspend fun updateProfile(
        userId: String,
        profilePictureUrl: String?,
        username: String?,
        bio: String?
    ) = withContext(Dispatchers.IO) {
        // Each null argument leaves its field unchanged; for example, if only bio is non-null,
        // only updateBio runs.
        database.runInTransaction {
            database.users().apply {
                profilePictureUrl?.let { updateProfilePictureUrl(userId, it) }
                username?.let { updateUsername(userId, it) }
                bio?.let { updateBio(userId, it) }
            }
        }
    }

    suspend fun follow(
        userId: String
    ): Unit = withContext(Dispatchers.IO) {
        // The state is set before the network call, so observers see the change at once.
        database.users().updateFollowingState(userId, DatabaseFollowingState.FOLLOWED_BY_ME)

        try {
            networkUsers.follow(userId)
        } catch (networkError: Exception) {
            // On any failure, the state is set to NOT_FOLLOWED_BY_ME and the error is rethrown to
            // the caller.
            database.users().updateFollowingState(userId, DatabaseFollowingState.NOT_FOLLOWED_BY_ME)

            throw networkError
        }
    }

    suspend fun unfollow(
        userId: String
    ): Unit = withContext(Dispatchers.IO) {
        database.users().updateFollowingState(userId, DatabaseFollowingState.NOT_FOLLOWED_BY_ME)

        try {
            networkUsers.unfollow(userId)
        } catch (networkError: Exception) {
            // This mirrors follow: on failure the state goes back to FOLLOWED_BY_ME and the error
            // is rethrown.
            database.users().updateFollowingState(userId, DatabaseFollowingState.FOLLOWED_BY_ME)

            throw networkError
        }
    }
}
