/*
 * Contract for an activity that accepts a handler for permission results: request code, permission
 * names and grant results.
 */
package com.evtetra.tunemoji.feature

interface PermissionActivity {

    fun registerPermissionsResultHandler(permissionsResultHandler: (Int, Array<String>, IntArray) -> Unit)
}
