/*
 * Wraps a Firebase user that may be null in a data class value.
 */
package com.evtetra.tunemoji.firebase.extensions

import com.google.firebase.auth.FirebaseUser

data class NullableFirebaseUser(val firebaseUser: FirebaseUser?)
