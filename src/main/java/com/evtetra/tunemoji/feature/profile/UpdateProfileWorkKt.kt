/*
 * Starts the three-step profile update as one named WorkManager chain: picture upload, then remote
 * update, then local update. It returns an Observable built by the observeWorkerStates extension
 * from the LiveData of that chain's WorkInfo list.
 */
@file:JvmName("UpdateProfileWorkKt")

package com.evtetra.tunemoji.feature.profile

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.evtetra.tunemoji.extension.observeWorkerStates
import com.evtetra.tunemoji.model.UpdateProfile
import com.evtetra.tunemoji.model.WorkState

import io.reactivex.Observable

fun updateProfile(): (UpdateProfile) -> Observable<List<WorkState>> = { updateProfile(it) }

private fun updateProfile(profile: UpdateProfile): Observable<List<WorkState>> {

    val workManager = WorkManager.getInstance()
    val workId = "updateProfile"

    // REPLACE cancels any earlier chain under the same name, so only the latest submitted profile
    // runs to the end. If one step fails, WorkManager marks the steps after it failed without
    // running them.
    workManager
        .beginUniqueWork(workId, ExistingWorkPolicy.REPLACE,
            createUploadProfilePictureWorker(profile))
        .then(createUpdateRemoteProfileWorker(profile))
        .then(createUpdateLocalProfileWorker(profile))
        .enqueue()

    val state = workManager.getWorkInfosForUniqueWorkLiveData(workId)

    return state.observeWorkerStates()
}
