/*
 * Exposes user and profile lookups by id as Observables mapped to model types, and inserts User
 * models after converting them to entities.
 */
package com.evtetra.tunemoji.room.users

import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User
import io.reactivex.Observable

class UsersRepository {
  private val database by lazy { provideDatabase() }

  fun getUser(userId: String): Observable<User> {
    return database
        .users()
        .getUserRx(userId)
        .onBackpressureLatest()
        .toObservable()
        .map { it.toUser() }
  }

  fun getProfile(userId: String): Observable<Profile> {
    return database
        .users()
        .getProfileRx(userId)
        .onBackpressureLatest()
        .toObservable()
        .map { it.toProfile() }
  }

  fun insertUsers(vararg users: User) {
    database.users().insertUsers(*users.map { it.toUserEntity() }.toTypedArray())
  }
}
