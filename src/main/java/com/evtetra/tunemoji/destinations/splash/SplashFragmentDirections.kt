package com.evtetra.tunemoji.destinations.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evtetra.tunemoji.R

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the actions of splashFragment in res/xml/nav_graph.xml.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun showMainAction(): NavDirections = ActionOnlyNavDirections(R.id.showMainAction)
    }
}
