/*
 * Describes an analytics event for requesting a permission, tagged with that permission's name.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Permission

class PermissionRequested(private val permission: Permission): AnalyticsEvent {
    override val name: String = "permission_requested"

    /**
     * Built once, when the event is created.
     */
    override val attributes: Map<String, String> = commonAttributes() +
            ("permission" to permission.name)
}
