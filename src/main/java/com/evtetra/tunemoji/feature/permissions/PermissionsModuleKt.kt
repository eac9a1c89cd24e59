/*
 * Top-level accessors that ask Shank for the permission classes; JvmName fixes the Java-facing
 * class name.
 */
@file:JvmName("PermissionsModuleKt")

package com.evtetra.tunemoji.feature.permissions

import android.app.Activity
import android.view.View
import com.evtetra.tunemoji.extension.toBaseActivity
import com.fenbeza.Shank

fun View.provideAndroidPermissions(): AndroidPermissions {
    // Resolves the view's context to its base activity and delegates to the Activity overload.
    return context.toBaseActivity().provideAndroidPermissions()
}

fun provideAndroidPermissionChecker(): AndroidPermissionChecker {
    return Shank.provideNew(AndroidPermissionChecker::class.java)
}

fun Activity.provideAndroidPermissions(): AndroidPermissions {
    return Shank.provideNew(AndroidPermissions::class.java, this)
}

fun providePermissionCheckService(): PermissionCheckService {
    return Shank.provideNew(PermissionCheckService::class.java)
}
