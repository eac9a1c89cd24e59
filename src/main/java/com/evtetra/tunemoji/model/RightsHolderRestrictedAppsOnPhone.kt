/*
 * Serializable lookup from each rights holder to its restricted on-phone apps.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class RightsHolderRestrictedAppsOnPhone(
    private val restrictedAppsOnPhone: Map<RightsHolder, List<AppOnPhone>>
) : Serializable {
    /**
     * Unknown holders get an empty list, never null.
     */
    fun getRestrictedAppsOnPhone(rightsHolder: RightsHolder) =
        restrictedAppsOnPhone[rightsHolder] ?: emptyList()
}
