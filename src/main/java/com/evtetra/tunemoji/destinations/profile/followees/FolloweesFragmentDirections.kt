package com.evtetra.tunemoji.destinations.profile.followees

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of followeesFragment in res/xml/nav_graph.xml.
 */
class FolloweesFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showProfile(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showProfile
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showLogin(loginDestination: LoginDestination): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showLogin
            override fun getArguments() = bundleOf("loginDestination" to loginDestination)
        }
    }
}
