/*
 * Requests runtime permissions from an activity and returns the outcome as a Single. It first
 * checks current grants through AndroidPermissionChecker; if any is missing it either starts the
 * system request or opens the settings screen, then waits on a relay that the activity's
 * permission callback feeds. A preferences flag changes how canAskForPermission decides after the
 * first request.
 */
package com.evtetra.tunemoji.feature.permissions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.evtetra.tunemoji.extension.toAndroidPermission
import com.evtetra.tunemoji.feature.PermissionActivity
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PermissionResult
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single

class AndroidPermissions(private val activity: Activity,
                         private val androidPermissionChecker: AndroidPermissionChecker) {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so
     * callbacks with other codes are ignored.
     */
    private val REQUEST_PERMISSION = 783

    private val KEY_HAS_ASKED_FOR_PERMISSION = "KEY_HAS_ASKED_FOR_PERMISSION"

    /**
     * Carries results of the system dialog to whichever Single is waiting; it keeps no past
     * values, so only subscribers present when results arrive receive them.
     */
    private val permissionResultRelay: PublishRelay<List<PermissionResult>> = PublishRelay.create()

    /**
     * The activity must be a PermissionActivity, otherwise this cast throws at construction; each
     * callback it forwards reaches onRequestPermissionsResult.
     */
    init {
        (activity as PermissionActivity).registerPermissionsResultHandler { requestCode, permissions, grantResults ->
            onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun requestPermissions(permissions: List<Permission>): Single<List<PermissionResult>> {
        return androidPermissionChecker
                .checkPermissions(permissions)
                .flatMap { currentResults ->
                    when (currentResults.firstOrNull { it.granted == false } != null) {
                        true -> {
                            // Ask again only if every missing permission may still be requested,
                            // otherwise send the user to the app settings
                            when (currentResults
                                    .filter { it.granted == false }
                                    .map { it.permission }
                                    .firstOrNull { canAskForPermission(it) == false } == null) {
                                // Requests the full input list, including permissions already
                                // granted.
                                true -> askForPermission(permissions)
                                false -> displaySettings()
                            }
                            // Subscribes after the request is started; the Single emits the first
                            // list pushed by onRequestPermissionsResult, whose entries may differ
                            // from the input.
                            permissionResultRelay.firstOrError()
                        }
                        false -> Single.just(currentResults)
                    }
                }
    }

    private fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            permissionResultRelay.accept(grantResults
                    .mapIndexed { index, grantResult ->
                        permissions[index].toPermission()?.let {
                            PermissionResult(it, grantResult == PackageManager.PERMISSION_GRANTED)
                        }
                    }
                    .filterNotNull())
        }
    }

    // Before the first request there is no rationale flag yet, so asking is always allowed
    private fun canAskForPermission(permission: Permission): Boolean {
        // The flag is one for all permissions, so after any request each permission depends on its
        // own rationale flag.
        return hasAskedForPermission().not() ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.toAndroidPermission())
    }

    private fun askForPermission(permissions: List<Permission>) {
        ActivityCompat.requestPermissions(activity, permissions
                .map { it.toAndroidPermission() }
                .toTypedArray(), REQUEST_PERMISSION)
        // Marks the request in preferences so later calls consult the rationale flag instead.
        setHasAskedForPermission()
    }

    private fun String.toPermission(): Permission? {
        return when (this) {
            android.Manifest.permission.READ_CONTACTS -> Permission.READ_CONTACTS
            else -> null
        }
    }

    private fun displaySettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.fromParts("package", "com.evtetra.tunemoji.android", null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    private fun hasAskedForPermission(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(KEY_HAS_ASKED_FOR_PERMISSION, false)
    }

    private fun setHasAskedForPermission() {
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean(KEY_HAS_ASKED_FOR_PERMISSION, true)
                .apply()
    }
}
