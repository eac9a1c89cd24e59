/*
 * Registers Shank factories for the three permission classes; the checker takes its context from
 * provideContext, while the other two obtain a checker through provideAndroidPermissionChecker.
 */
package com.evtetra.tunemoji.feature.permissions

import android.app.Activity
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.provideContext
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class PermissionsModule : ShankModule {

    override fun registerFactories() {
        androidPermissionChecker()
        androidPermissions()
        permissionCheckService()
    }

    private fun androidPermissionChecker() {
        registerFactory {
            AndroidPermissionChecker(provideContext())
        }
    }

    private fun androidPermissions() {
        // This factory takes the Activity as a parameter, so callers must supply one, as
        // Activity.provideAndroidPermissions does.
        registerFactory { activity: Activity ->
            AndroidPermissions(activity, provideAndroidPermissionChecker())
        }
    }

    private fun permissionCheckService() {
        registerFactory {
            // The checker is fetched inside the lambda, so each run call asks for one rather than
            // once at construction.
            PermissionCheckService { parameter: List<Permission> ->
                provideAndroidPermissionChecker().checkPermissions(parameter)
            }
        }
    }
}
