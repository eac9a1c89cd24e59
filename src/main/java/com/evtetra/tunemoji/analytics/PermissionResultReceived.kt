/*
 * Describes the analytics event for a permission result, recording the permission's name and
 * whether it was granted.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.PermissionResult

class PermissionResultReceived(private val permissionResult: PermissionResult): AnalyticsEvent {
    override val name: String = "permission_result_received"

    /**
     * The granted flag stays a Boolean, so the values are typed Any.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            ("permission" to permissionResult.permission.name) +
            ("granted" to permissionResult.granted)
}
