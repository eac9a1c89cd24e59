package com.evtetra.tunemoji.destinations.splash

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of splashFragment in res/xml/nav_graph.xml.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        /** Main's own argument rides on the action, as safe-args passes a destination's arguments. */
        @JvmStatic
        fun showMainAction(externalUrl: String? = null): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.showMainAction
            override fun getArguments() = bundleOf("externalUrl" to externalUrl)
        }
    }
}
