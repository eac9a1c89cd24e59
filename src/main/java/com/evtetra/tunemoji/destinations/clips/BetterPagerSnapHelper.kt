/*
 * Pager-style snapping for a vertical list, where the snap target comes from fields set from
 * outside rather than from measuring views. findSnapView returns the view at snapPosition.
 * findTargetSnapPosition moves one page on from referencePosition, or from snapPosition when that
 * is null, only after a fling faster than the threshold in the direction the reference item has
 * already moved past the center.
 */
package com.evtetra.tunemoji.destinations.clips

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class BetterPagerSnapHelper: PagerSnapHelper() {
    var snapPosition = RecyclerView.NO_POSITION
    var referencePosition: Int? = null
    private val velocityThreshold = 1000

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return layoutManager.findViewByPosition(snapPosition)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (layoutManager.itemCount == 0) return RecyclerView.NO_POSITION
        // Until snapPosition is assigned, no fling target is reported.
        if (snapPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION

        val referenceView = layoutManager.findViewByPosition(referencePosition ?: snapPosition)
        val parentCenterY = layoutManager.height / 2f
        // A negative value means the reference item's center sits above the list's center. A view
        // that isn't laid out counts as 0, which leaves the target at snapPosition.
        val referenceOffsetFromParentCenter = referenceView?.centerOffsetFromParentCenter(parentCenterY) ?: 0f

        return when {
            // Example: velocityY 1500 with the reference center 40px above the middle gives
            // reference + 1, while a fling of 800 stays at snapPosition.
            velocityY > 0 && referenceOffsetFromParentCenter < 0 && abs(velocityY) > velocityThreshold -> {
                referencePosition?.plus(1) ?: snapPosition.plus(1)
            }
            velocityY <= 0 && referenceOffsetFromParentCenter > 0 && abs(velocityY) > velocityThreshold -> {
                referencePosition?.minus(1) ?: snapPosition.minus(1)
            }
            else -> snapPosition
        }
    }

    private fun View.centerYWithinParent() = (top + bottom) / 2f

    private fun View.centerOffsetFromParentCenter(parentCenterY: Float): Float {
        return centerYWithinParent() - parentCenterY
    }
}
