package com.evtetra.tunemoji.destinations.profile.followers

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of followersFragment in res/xml/nav_graph.xml.
 */
data class FollowersFragmentArgs(val userId: String) {

    fun toBundle(): Bundle = bundleOf("userId" to userId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowersFragmentArgs =
            FollowersFragmentArgs(
                requireNotNull(bundle.getString("userId")) { "userId is missing" }
            )
    }
}
