package com.evtetra.tunemoji.destinations.search

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of searchFragment in res/xml/nav_graph.xml.
 */
class SearchFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showSingleClip(clipId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showSingleClip
            override fun getArguments() = bundleOf("clipId" to clipId)
        }

        @JvmStatic
        fun showProfile(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showProfile
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showLoginAction(loginDestination: LoginDestination): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.showLoginAction
                override fun getArguments() = bundleOf("loginDestination" to loginDestination)
            }
    }
}
