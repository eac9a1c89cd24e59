/*
 * Parses one server rights entry into its key paired with the known share apps that its blacklist
 * names.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.noRightsHolder

data class GsonBlacklist(val key: String?, val blacklist: List<String>?) {

    // A missing or blank key is mapped to noRightsHolder with no restricted apps
    fun toRestrictionToListOfShareApps(): Pair<String, List<PhoneApp>> =
            if (key == null || key.isBlank()) {
                Pair(noRightsHolder, emptyList())
            } else {
                Pair(key, toShareApps(blacklist))
            }

    /**
     * Names with no matching PhoneApp are dropped, and a null list gives an empty one.
     */
    private fun toShareApps(list: List<String>?): List<PhoneApp> = list?.map { toShareApp(it)
    }?.filterNotNull() ?: emptyList()

    /**
     * Scans all PhoneApp constants for one whose toAppString equals the name, so "whatsapp" gives
     * WHATSAPP and an unknown name gives null.
     */
    private fun toShareApp(name: String): PhoneApp? = PhoneApp.values().map { Pair(it, it.toAppString())}.find { it.second == name }?.first

}
