/*
 * Builds the NavDirections that the main screen passes to its NavController. Each companion
 * function pairs one action id with a Bundle of that action's arguments, built from the value
 * captured when the function was called. The private constructor leaves the companion functions as
 * the only way in, and @JvmStatic lets Java call them as static methods.
 */
package com.evtetra.tunemoji.destinations.main

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of mainFragment in res/xml/nav_graph.xml.
 */
class MainFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showClip(clipId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showClip
            override fun getArguments() = bundleOf("clipId" to clipId)
        }

        @JvmStatic
        fun showLoginAction(loginDestination: LoginDestination): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.showLoginAction
                // bundleOf picks the put method from the value's runtime type and throws
                // IllegalArgumentException for a type a Bundle cannot hold; LoginFragmentArgs
                // reads the value back with a cast.
                override fun getArguments() = bundleOf("loginDestination" to loginDestination)
            }

        @JvmStatic
        fun showSearchAction(): NavDirections = ActionOnlyNavDirections(R.id.showSearchAction)

        @JvmStatic
        fun showProfile(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showProfile
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showComments(clipId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showComments
            // The key "clipId" is the one CommentsFragmentArgs.fromBundle reads; under any other
            // key that call throws "clipId is missing".
            override fun getArguments() = bundleOf("clipId" to clipId)
        }

        @JvmStatic
        fun showFollowees(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showFollowees
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun showFollowers(userId: String): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showFollowers
            override fun getArguments() = bundleOf("userId" to userId)
        }

        @JvmStatic
        fun editProfile(): NavDirections = ActionOnlyNavDirections(R.id.editProfile)
    }
}
