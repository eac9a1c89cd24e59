package com.evtetra.tunemoji.feature.clips

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.activity
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.model.ClipContent

/**
 * Inflates the clip view into the activity's content root and initializes it before it is added.
 */
fun startClipContentView(view: View, clipContent: ClipContent) {
    val parent = view.activity()
        .findViewById<ViewGroup>(android.R.id.content)
    val parentView = parent
        .inflate(R.layout.view_clip_content) as ClipContentView2

    parentView.initialize(clipContent)

    parent.addView(parentView)

}

/**
 * Returns true only when a view with id clipContentView was found and removed from its parent.
 */
fun dismissClipContentViewIfVisible(activity: Activity): Boolean {

    activity.findViewById<ClipContentView2>(R.id.clipContentView)
        ?.let {
            val clipContainer = it.parent as ViewGroup
            clipContainer.removeView(it)

            return true
        }
    return false

}
