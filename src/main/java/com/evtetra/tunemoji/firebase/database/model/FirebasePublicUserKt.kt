/*
 * Converts an AppUser into its public database form. This requires photo to be a UriImage, and
 * facebookId comes from the first Facebook auth provider or is null.
 */
@file:JvmName("FirebasePublicUserKt")

package com.evtetra.tunemoji.firebase.database.model

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.FacebookAuthProvider
import com.evtetra.tunemoji.model.UriImage

fun AppUser.toFirebasePublicUser(): FirebasePublicUser {
    return FirebasePublicUser(
            id = userId.id,
            name = name,
            photoUrl = (photo as UriImage).uri,
            facebookId = authProviders.filterIsInstance<FacebookAuthProvider>().firstOrNull()?.facebookId
    )
}
