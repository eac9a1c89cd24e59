/*
 * Paints one vertical gradient over the whole RecyclerView on each onDrawOver, shading everything
 * except a transparent band centered on the parent's middle. The band's height follows the item
 * nearest the center and its neighbour across the center. How far the center lies between their
 * two centers picks a height between their heights, through interpolate. colors and the six stops
 * give solid color at both edges, easing to colorStep1 at the band's edges, with hard steps into
 * and out of the transparent band.
 */
package com.evtetra.tunemoji.destinations.clips

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.interpolate
import kotlin.math.abs

class ShadowItemDecoration(@ColorInt val color: Int) : RecyclerView.ItemDecoration() {

    private val shadowPaint = Paint()
    /**
     * The same color at alpha 190 of 255, used at the band's edges.
     */
    private val colorStep1 = ColorUtils.setAlphaComponent(color, 190)
    private val colors = intArrayOf(
        this.color, this.colorStep1, 0,
        0, this.colorStep1, this.color
    )

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The unshadowed hole is sized by interpolating between the height of the item
        // nearest the center and the height of its neighbour on the side of the center.

        val parentHeight = parent.measuredHeight.toFloat()
        val centerY = parentHeight / 2f
        val itemDataByDistanceToCenter =
            parent.children().map {
                ViewWithData(
                    it,
                    parent.getChildAdapterPosition(it),
                    centerY
                )
            }

        if (itemDataByDistanceToCenter.isEmpty()) return

        // Distance here is unsigned. Ties go to the later child, because acc survives only when it
        // is strictly closer.
        val nearestItemData = itemDataByDistanceToCenter.reduce { acc, item ->
            if (acc.distanceFromCenter < item.distanceFromCenter) acc else item
        }

        // Falls back to nearestItemData when the neighbour across the center is not a child, which
        // later forces a progress of 0.
        val centerPairItem =
            when {
                nearestItemData.centerY > centerY -> {
                    // The center item in the pair is above the nearest
                    itemDataByDistanceToCenter.firstOrNull { it.position == nearestItemData.position - 1 }
                        ?: nearestItemData
                }

                nearestItemData.centerY < centerY -> {
                    // The center item in the pair is below the nearest
                    itemDataByDistanceToCenter.firstOrNull { it.position == nearestItemData.position + 1 }
                        ?: nearestItemData
                }

                else -> {
                    // The nearest item equals the center item
                    nearestItemData
                }
            }

        val distanceBetweenCenterViewAndOtherViewCenters =
            abs(centerPairItem.centerY - nearestItemData.centerY)

        // Both branches measure from the upper item of the pair (the lower position) toward the
        // center. Example: an upper center at 400, a lower center at 640 and a parent center at
        // 460 give 60 / 240 = 0.25. Equal positions give 0, which avoids dividing by a zero
        // distance.
        val progressWithinCenterPair = when {
            nearestItemData.position < centerPairItem.position -> {
                // The pair item is below the nearest one
                val centerViewVisibleAreaHeight = abs(centerY - nearestItemData.centerY)
                centerViewVisibleAreaHeight / distanceBetweenCenterViewAndOtherViewCenters
            }

            nearestItemData.position > centerPairItem.position -> {
                // The pair item is above the nearest one
                val centerViewVisibleAreaHeight = abs(centerY - centerPairItem.centerY)
                centerViewVisibleAreaHeight / distanceBetweenCenterViewAndOtherViewCenters
            }

            else -> 0f
        }

        // Both branches interpolate from the upper item's height to the lower item's height,
        // matching the direction in which progress is measured.
        val shadowedAreaHeight = when {
            nearestItemData.position < centerPairItem.position -> {
                interpolate(
                    nearestItemData.height, centerPairItem.height,
                    progressWithinCenterPair
                )
            }

            else -> {
                interpolate(
                    centerPairItem.height, nearestItemData.height,
                    progressWithinCenterPair
                )
            }
        }

        // Centers the band. A 220px band in a 920px parent leaves 350 above it, so the stops
        // become 0, 0.380, 0.380, 0.620, 0.620 and 1.
        val shadowLeftOrTopHeight = (parentHeight - shadowedAreaHeight) / 2f

        // Each repeated stop makes a hard edge between colorStep1 and the transparent band.
        val gradient = LinearGradient(
            0f, 0f,
            0f, parentHeight, colors,
            floatArrayOf(
                0f,
                shadowLeftOrTopHeight / parentHeight,
                shadowLeftOrTopHeight / parentHeight,
                (shadowLeftOrTopHeight + shadowedAreaHeight) / parentHeight,
                (shadowLeftOrTopHeight + shadowedAreaHeight) / parentHeight,
                1f
            ),
            Shader.TileMode.CLAMP
        )
        shadowPaint.shader = gradient
        c.drawPaint(shadowPaint)
    }

    @Suppress("PropertyName")
    private class ViewWithData(view: View, val position: Int, parentCenterY: Float) {
        /**
         * This height is measuredHeight only, with no spacing added.
         */
        val height = view.measuredHeight.toFloat()
        val centerY = (view.top + view.bottom).toFloat() / 2
        val distanceFromCenter = abs(parentCenterY - centerY)
        override fun toString(): String {
            return "$position"
        }
    }
}
