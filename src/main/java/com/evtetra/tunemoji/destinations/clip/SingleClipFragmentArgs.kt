package com.evtetra.tunemoji.destinations.clip

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of singleClipFragment in res/xml/nav_graph.xml.
 */
data class SingleClipFragmentArgs(val clipId: String) {

    fun toBundle(): Bundle = bundleOf("clipId" to clipId)

    class Builder(private val clipId: String) {
        fun build(): SingleClipFragmentArgs = SingleClipFragmentArgs(clipId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleClipFragmentArgs =
            SingleClipFragmentArgs(
                requireNotNull(bundle.getString("clipId")) { "clipId is missing" }
            )
    }
}
