package com.evtetra.tunemoji.destinations.main

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of mainFragment in res/xml/nav_graph.xml.
 */
data class MainFragmentArgs(val externalUrl: String? = null) {

    fun toBundle(): Bundle = bundleOf("externalUrl" to externalUrl)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainFragmentArgs =
            MainFragmentArgs(bundle.getString("externalUrl"))
    }
}
