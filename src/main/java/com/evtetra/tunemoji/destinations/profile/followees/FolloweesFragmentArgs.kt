package com.evtetra.tunemoji.destinations.profile.followees

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of followeesFragment in res/xml/nav_graph.xml.
 */
data class FolloweesFragmentArgs(val userId: String) {

    fun toBundle(): Bundle = bundleOf("userId" to userId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FolloweesFragmentArgs =
            FolloweesFragmentArgs(
                requireNotNull(bundle.getString("userId")) { "userId is missing" }
            )
    }
}
