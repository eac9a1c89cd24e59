package com.evtetra.tunemoji.destinations.profile

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of newProfileFragment in res/xml/nav_graph.xml.
 */
data class NewProfileFragmentArgs(val userId: String) {

    fun toBundle(): Bundle = bundleOf("userId" to userId)

    class Builder(private val userId: String) {
        fun build(): NewProfileFragmentArgs = NewProfileFragmentArgs(userId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewProfileFragmentArgs =
            NewProfileFragmentArgs(
                requireNotNull(bundle.getString("userId")) { "userId is missing" }
            )
    }
}
