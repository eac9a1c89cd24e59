/*
 * Reports whether the app currently holds each requested permission, returning the answer at once
 * but wrapped in a Single for reactive callers.
 */
package com.evtetra.tunemoji.feature.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.evtetra.tunemoji.extension.toAndroidPermission
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PermissionResult
import io.reactivex.Single

class AndroidPermissionChecker(private val context: Context) {

    fun checkPermissions(permissions: List<Permission>): Single<List<PermissionResult>> {
        // Pairs each permission with its Android name from toAndroidPermission and queries its
        // grant state, keeping input order and duplicates; an empty list yields a Single of an
        // empty list.
        return permissions
                .map { it to it.toAndroidPermission() }
                .map { it.first to ContextCompat.checkSelfPermission(context, it.second) }
                .map { PermissionResult(it.first, it.second == PackageManager.PERMISSION_GRANTED) }
                .let { Single.just(it) }
    }
}
