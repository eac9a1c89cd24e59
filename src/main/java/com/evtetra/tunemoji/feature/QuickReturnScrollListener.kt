/*
 * Slides the given views upward as the RecyclerView scrolls with positive dy, and sets each one
 * gone once it has moved by the largest bottom edge among them. When dy is zero or negative, it
 * slides them back down to a translation of 0.
 */
package com.evtetra.tunemoji.feature

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.extension.isNotVisible
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import kotlin.math.max
import kotlin.math.min

class QuickReturnScrollListener(vararg views: View) : RecyclerView.OnScrollListener() {

    private val views = views
    /**
     * Computed on the first scroll from the views' positions at that time; for example, bottoms of
     * 56 and 120 give 120.
     */
    private val maxDistance by lazy {
        views.map { it.top + it.height }.fold(0, { acc, bottom -> max(acc, bottom) }).toFloat()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        views.forEach { view ->
            if (dy > 0) {
                if (view.isNotVisible()) return@forEach

                view.translationY = max(-maxDistance, view.translationY - dy)

                if (-view.translationY >= maxDistance) {
                    view.setGone()
                }
            } else if (view.translationY != 0f) {
                if (view.isNotVisible()) view.setVisible()

                view.translationY = min(0f, view.translationY - dy)
            }
        }
    }
}
