package com.evtetra.tunemoji.destinations.clip

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of singleClipFragment in res/xml/nav_graph.xml.
 */
class SingleClipFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showProfileAction(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showProfileAction
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showLoginAction(loginDestination: LoginDestination): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.showLoginAction
                override fun getArguments() = bundleOf("loginDestination" to loginDestination)
            }

        @JvmStatic
        fun showComments(clipId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showComments
            override fun getArguments() = bundleOf("clipId" to clipId)
        }
    }
}
