/*
 * Maps each rights holder key to its restricted PhoneApp list.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class RestrictedPhoneApps(
    private val restrictedAppsOnPhoneApp: Map<String, List<PhoneApp>>
) : Serializable {
    /**
     * Returns an empty list for any rights holder missing from the map.
     */
    fun getRestrictedPhoneApps(rightsHolder: String): List<PhoneApp> {
        return restrictedAppsOnPhoneApp[rightsHolder] ?: emptyList()
    }
}
