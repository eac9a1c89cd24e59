/*
 * Adapts a permission-checking function to DataService, so run forwards its list to that function
 * and returns its Single unchanged.
 */
package com.evtetra.tunemoji.feature.permissions

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PermissionResult
import io.reactivex.Single

class PermissionCheckService(
        private val checkPermissions: (List<Permission>) -> Single<List<PermissionResult>>) : DataService<List<Permission>, List<PermissionResult>> {
    override fun run(parameter: List<Permission>): Single<List<PermissionResult>> = checkPermissions(parameter)
}
