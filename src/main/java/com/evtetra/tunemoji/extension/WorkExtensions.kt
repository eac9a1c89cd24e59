/*
 * Bridges WorkManager's LiveData of WorkInfo into RxJava Observables of the app's WorkState model,
 * and carries error lists through a work result's Data. A worker encodes errors as string codes
 * with errorsWorkData, and when the LiveData reports FAILED, toErrors decodes them back into a
 * Failed state. Each stream registers a forever-observer on the main looper, completes once the
 * work is finished, and then unregisters that observer.
 */
package com.evtetra.tunemoji.extension

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.workDataOf
import com.evtetra.tunemoji.model.Blocked
import com.evtetra.tunemoji.model.Canceled
import com.evtetra.tunemoji.model.Enqueued
import com.evtetra.tunemoji.model.Error
import com.evtetra.tunemoji.model.Failed
import com.evtetra.tunemoji.model.Running
import com.evtetra.tunemoji.model.Succeeded
import com.evtetra.tunemoji.model.UnknownError
import com.evtetra.tunemoji.model.UnsafeProfilePictureError
import com.evtetra.tunemoji.model.UsernameAlreadyExistsError
import com.evtetra.tunemoji.model.WorkState
import io.reactivex.Observable

/**
 * Each subscription creates and registers its own observer, and LiveData calls onChanged on the
 * main thread, so values are emitted there.
 */
fun LiveData<WorkInfo>.observeWorkerState(): Observable<WorkState> = Observable.create { emitter ->

    val observer = object : Observer<WorkInfo> {
        override fun onChanged(it: WorkInfo) {
            when (it.state) {
                WorkInfo.State.ENQUEUED -> emitter.onNext(Enqueued)
                WorkInfo.State.RUNNING -> emitter.onNext(Running)
                WorkInfo.State.SUCCEEDED -> emitter.onNext(Succeeded)
                WorkInfo.State.FAILED -> emitter.onNext(Failed(it.outputData.toErrors()))
                WorkInfo.State.BLOCKED -> emitter.onNext(Blocked)
                WorkInfo.State.CANCELLED -> emitter.onNext(Canceled)
            }

            // Finished means SUCCEEDED, FAILED or CANCELLED, so the terminal state is emitted
            // first and then the stream completes, while ENQUEUED, RUNNING and BLOCKED keep it
            // open.
            if (it.state.isFinished) {
                emitter.onComplete()
                // Removal is posted rather than done directly, so it runs only after this
                // onChanged call has returned.
                Handler(Looper.getMainLooper())
                    .post {
                        this@observeWorkerState.removeObserver(this)
                    }
            }
        }
    }

    // LiveData observers have to be added and removed on the main thread
    Handler(Looper.getMainLooper())
        .post {
            this@observeWorkerState.observeForever(observer)
        }

    // Runs when the subscriber disposes and also when the emitter completes, so removal may be
    // posted both here and from onChanged.
    emitter.setCancellable {
        Handler(Looper.getMainLooper()).post {
            this@observeWorkerState.removeObserver(observer)
        }
    }
}

fun LiveData<List<WorkInfo>>.observeWorkerStates(): Observable<List<WorkState>> = Observable.create { emitter ->

    val observer = object : Observer<List<WorkInfo>> {
        override fun onChanged(workStatuses: List<WorkInfo>) {
            val states = workStatuses.map {
                when (it.state) {
                    WorkInfo.State.ENQUEUED -> Enqueued
                    WorkInfo.State.RUNNING -> Running
                    WorkInfo.State.SUCCEEDED -> Succeeded
                    WorkInfo.State.FAILED -> Failed(it.outputData.toErrors())
                    WorkInfo.State.BLOCKED -> Blocked
                    WorkInfo.State.CANCELLED -> Canceled
                }
            }
            emitter.onNext(states)

            // The stream completes only when every work item is finished. An empty list passes
            // all, so it emits an empty list and completes at once.
            if (workStatuses.all { it.state.isFinished }) {
                emitter.onComplete()
                Handler(Looper.getMainLooper())
                    .post {
                        this@observeWorkerStates.removeObserver(this)
                    }
            }
        }
    }

    // LiveData observers have to be added and removed on the main thread
    Handler(Looper.getMainLooper())
        .post {
            this@observeWorkerStates.observeForever(observer)
        }

    emitter.setCancellable {
        Handler(Looper.getMainLooper()).post {
            this@observeWorkerStates.removeObserver(observer)
        }
    }
}

/**
 * Each Error maps to a fixed string code that toErrors reads back. The when is used as a value, so
 * it must cover every Error case.
 */
fun errorsWorkData(errors: List<Error>): Data {
    val errorsString = errors.map {
        when (it) {
            UnknownError -> "unknown_error"
            UsernameAlreadyExistsError -> "username_already_exists_error"
            UnsafeProfilePictureError -> "unsafe_profile_image"
        }
    }

    // Stored as a String array under the "errors" key, the same key toErrors reads.
    return workDataOf("errors" to errorsString.toTypedArray())
}

fun Data.toErrors(): List<Error> {
    // A missing "errors" array yields an empty list, and any unrecognized code, including
    // "unknown_error", decodes to UnknownError.
    return getStringArray("errors")?.map { errors ->
        return@map when (errors) {
            "username_already_exists_error" -> UsernameAlreadyExistsError
            "unsafe_profile_image" -> UnsafeProfilePictureError
            else -> UnknownError
        }
    } ?: emptyList()
}
