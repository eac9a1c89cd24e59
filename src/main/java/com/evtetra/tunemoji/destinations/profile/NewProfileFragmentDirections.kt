/*
 * Builds the NavDirections for the actions that leave the profile screen. Each is an anonymous
 * NavDirections that holds one action id and builds its argument bundle from the value captured at
 * the call.
 */
package com.evtetra.tunemoji.destinations.profile

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of newProfileFragment in res/xml/nav_graph.xml.
 */
class NewProfileFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showFollowees(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showFollowees
            // Followees and followers both take the user under "userId", the key
            // FolloweesFragmentArgs and FollowersFragmentArgs require; if it is missing, their
            // fromBundle throws.
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showFollowers(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showFollowers
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showLogin(loginDestination: LoginDestination): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showLogin
            // LoginDestination goes into the bundle as it is, and LoginFragmentArgs reads it back
            // with a cast.
            override fun getArguments() = bundleOf("loginDestination" to loginDestination)
        }

        @JvmStatic
        fun showClip(clipId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showClip
            override fun getArguments() = bundleOf("clipId" to clipId)
        }
    }
}
