package com.evtetra.tunemoji.firebase.extensions

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import io.reactivex.Scheduler
import io.reactivex.Single

// Google Play Services
fun <T> Task<T>.single(scheduler: Scheduler): Single<T> {
    // Nothing is attached until subscription, and each subscriber adds its own listener. Results
    // arrive on the given scheduler.
    return Single.defer {
        Single.create<T> { subscriber ->
            addOnCompleteListener(object : OnCompleteListener<T> {
                override fun onComplete(task: Task<T>) {
                    // A success with a null result becomes an error, because a Single cannot emit
                    // null.
                    if (task.isSuccessful && task.result != null) {
                        subscriber.onSuccess(task.result!!)
                    } else {
                        // Used when the failed task carries no exception.
                        subscriber.onError(task.exception ?: RuntimeException("Unknown error"))
                    }
                }
            })
        }
    }.observeOn(scheduler)
}

// Firebase Database
fun Query.single(scheduler: Scheduler): Single<DataSnapshot> {
    return Single.defer {
        // A single-value listener fires once, so the Single gets exactly one signal.
        Single.create<DataSnapshot> { subscriber ->
            addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    subscriber.onSuccess(dataSnapshot)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled read becomes an error on the Single.
                    subscriber.onError(databaseError.toException())
                }
            })
        }
    }.observeOn(scheduler)
}

/**
 * The default database of the app; the old user and likes services keep their nodes in it.
 */
val firebaseDatabase: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()

// Firebase Auth
/**
 * Reads the signed-in user when subscribed; wrapped, because a Single cannot emit null when no one is
 * signed in.
 */
fun FirebaseAuth.singleNullableFirebaseUser(scheduler: Scheduler): Single<NullableFirebaseUser> =
    Single.fromCallable { NullableFirebaseUser(currentUser) }.observeOn(scheduler)
