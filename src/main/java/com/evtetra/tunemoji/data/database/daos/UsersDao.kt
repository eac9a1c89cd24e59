/*
 * Room access to cached users, their profiles and user_contexts. A user_contexts row places a user
 * in a list, such as search results or someone's followers or followees, at a sort position. Users
 * and profiles sit in separate tables and are updated one column at a time through targeted UPDATE
 * statements. Each context query and delete compares all three list criteria by equality, so a
 * caller that passes only one criterion also matches only rows whose other criteria equal their
 * defaults.
 */
package com.evtetra.tunemoji.data.database.daos

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState
import com.evtetra.tunemoji.data.database.entities.ProfileEntity
import com.evtetra.tunemoji.data.database.entities.UserContextEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullUserContextEntity

import io.reactivex.Flowable

@Dao
interface UsersDao {

    /* INSERTION */

    @Insert(onConflict = REPLACE)
    fun insertUsers(vararg users: UserEntity)

    @Insert(onConflict = REPLACE)
    fun insertProfiles(vararg profiles: ProfileEntity)

    /**
     * With REPLACE, a context row whose key already exists is overwritten, so its position and
     * criteria come from the newest insert.
     */
    @Insert(onConflict = REPLACE)
    fun insertUserContexts(vararg userContexts: UserContextEntity)

    /* QUERY */

    @Query("SELECT * FROM users AS u JOIN user_contexts AS uc ON uc.user_context_user_id = u.user_id WHERE uc.user_context_search = :search AND uc.user_context_followers_user_id = :followersUserId AND uc.user_context_followees_user_id = :followeesUserId ORDER BY uc.user_context_position")
    fun getUsers(
        search: Boolean = false,
        followersUserId: String = "",
        followeesUserId: String = ""
    ): DataSource.Factory<Int, FullUserContextEntity>

    /**
     * A Room Flowable of a non-null type does not emit while the user row is absent.
     */
    @Deprecated("Rx should not be used any more")
    @Query("SELECT * FROM users WHERE user_id = :id")
    fun getUserRx(id: String): Flowable<UserEntity>

    /**
     * This emits null while no row matches, and Room emits again whenever the users table changes.
     */
    @Query("SELECT * FROM users WHERE user_id = :userId")
    fun observeUser(userId: String): LiveData<UserEntity?>

    /**
     * This is a synchronous read. Room rejects it on the main thread unless the database allows
     * main-thread queries.
     */
    @Query("SELECT * FROM users WHERE user_id = :id")
    fun getUser(id: String): UserEntity?

    @Query("SELECT * FROM user_contexts WHERE user_context_user_id = :id AND user_context_search = :search AND user_context_followers_user_id = :followersUserId AND user_context_followees_user_id = :followeesUserId")
    fun getUserContext(
        id: String,
        search: Boolean = false,
        followersUserId: String = "",
        followeesUserId: String = ""
    ): UserContextEntity?

    @Query("SELECT * FROM profiles WHERE profile_user_id = :userId")
    fun observeProfile(userId: String): LiveData<ProfileEntity?>

    @Deprecated("Rx should not be used any more")
    @Query("SELECT * FROM profiles WHERE profile_user_id = :id")
    fun getProfileRx(id: String): Flowable<ProfileEntity>

    /* UPDATE */
    @Query("UPDATE users SET user_following_state = :followingState WHERE user_id = :userId")
    fun updateFollowingState(userId: String, followingState: DatabaseFollowingState)

    /**
     * Only the users row changes. If no user has this id, nothing happens.
     */
    @Query("UPDATE users SET user_username = :username WHERE user_id = :userId")
    fun updateUsername(userId: String, username: String)

    @Query("UPDATE users SET user_photo_url = :profilePictureUrl WHERE user_id = :userId")
    fun updateProfilePictureUrl(userId: String, profilePictureUrl: String)

    /**
     * The bio lives in profiles, not users, so observers of the users row are not triggered by
     * this change.
     */
    @Query("UPDATE profiles SET profile_bio = :bio WHERE profile_user_id = :userId")
    fun updateBio(userId: String, bio: String)

    /* DELETE */
    @Query("DELETE FROM user_contexts WHERE user_context_search = :search AND user_context_followers_user_id = :followersUserId AND user_context_followees_user_id = :followeesUserId")
    fun deleteUserContexts(
        search: Boolean = false,
        followersUserId: String = "",
        followeesUserId: String = ""
    )

}
