/*
 * Bridges the signed-in account and the app's user model: FirebaseAuthService supplies
 * LoggedInUserDetails, toAppUser turns them into an AppUser, and setAppUser publishes that user's
 * public fields to the database under root/users. Reads come only from the auth service and never
 * from the database, while writes only go to the database.
 */
package com.evtetra.tunemoji.firebase.database

import com.evtetra.tunemoji.firebase.auth.FirebaseAuthService
import com.evtetra.tunemoji.firebase.database.model.toFirebasePublicUser
import com.evtetra.tunemoji.firebase.extensions.firebaseDatabase
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.LoggedInUserDetails
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.noAppUser
import io.reactivex.Single

class FirebaseAppUserService(
    root: String,
    private val firebaseAuthService: FirebaseAuthService
) {

    private val refUsers: String = "$root/users"

    /**
     * Only converts the details it is given, wrapped in a Single, with no auth or database call.
     */
    fun createAppUser(loggedInUserDetails: LoggedInUserDetails): Single<AppUser> {
        return Single.just(toAppUser(loggedInUserDetails))
    }

    /**
     * Any error from the auth lookup is replaced by noAppUser, so subscribers get a value instead
     * of an error.
     */
    fun getAppUser(): Single<AppUser> {
        return firebaseAuthService.loggedInUserDetails()
                .map { loggedInUser -> toAppUser(loggedInUser) }
                .onErrorReturn { noAppUser }
    }

    // Writes each non-null public field as its own path under the user's node
    fun setAppUser(appUser: AppUser) {
        // The keys are absolute paths, so updateChildren touches only those fields, and a field
        // left out because it is null keeps its stored value rather than being deleted.
        appUser.toFirebasePublicUser()
                .toMap()
                .filterValues { it != null }
                .mapKeys { entry -> "/$refUsers/${appUser.userId.id}/${entry.key}" }
                .run { firebaseDatabase.reference.updateChildren(this) }
    }

    /**
     * The photo is always wrapped in UriImage, which the cast in toFirebasePublicUser relies on.
     */
    private fun toAppUser(loggedInUserDetails: LoggedInUserDetails): AppUser {
        return AppUser(
                userId = loggedInUserDetails.userId,
                email = loggedInUserDetails.email,
                photo = UriImage(loggedInUserDetails.photoUrl),
                name = loggedInUserDetails.name,
                authProviders = loggedInUserDetails.authProviders
        )
    }

}
