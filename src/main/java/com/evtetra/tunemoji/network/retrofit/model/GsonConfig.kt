/*
 * Converts the whole sharing-rights response into the restriction map that ConfigParser returns.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.noRightsHolder

data class GsonConfig(val rights: List<GsonBlacklist>?) {

    fun toRestrictedShareApps(): Map<String, List<PhoneApp>> {
        if (rights == null) return emptyMap()
        // On duplicate keys toMap keeps the last entry, and entries mapped to noRightsHolder are
        // dropped.
        return rights.map { it.toRestrictionToListOfShareApps() }.toMap().filterNot { (key, _) -> key == noRightsHolder }
    }
}
