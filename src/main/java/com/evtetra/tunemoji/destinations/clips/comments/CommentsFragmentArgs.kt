package com.evtetra.tunemoji.destinations.clips.comments

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of commentsFragment in res/xml/nav_graph.xml.
 */
data class CommentsFragmentArgs(val clipId: String) {

    fun toBundle(): Bundle = bundleOf("clipId" to clipId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs =
            CommentsFragmentArgs(
                requireNotNull(bundle.getString("clipId")) { "clipId is missing" }
            )
    }
}
