/*
 * Tilts each child of a vertical RecyclerView around the X axis on every onDrawOver pass by
 * setting the child's pivot and rotationX. A view above the parent center gets a positive
 * progress, and a view below gets a negative one. Progress is the fraction from
 * getDistanceProgress for the adjacent pair straddling the center, plus one whole step for each
 * further item away. setProgress turns progress into a pivot offset and an angle from interpolate.
 * The nearest-view searches rely on adapter positions growing from top to bottom.
 */
package com.evtetra.tunemoji.destinations.clips

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.interpolate
import kotlin.math.abs
import kotlin.math.max

class Rotate3DDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private val rotationStepDegrees = 45f

    private val redPaint = Paint().apply {
        this.color = Color.RED
        this.style = Paint.Style.STROKE
        this.strokeWidth = 1f
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Rotate every off-center view around the X axis, by a progress measured
        // against the pair of views around the center of the RecyclerView.
        // Views exactly at the center are reset to no rotation.

        val centerY = parent.measuredHeight / 2f
        // Rebuilt from the current children on every draw; an empty list returns before any view
        // is touched.
        val viewByDistanceToCenter = parent.children()
            .map { ViewWithData(it, parent.getChildAdapterPosition(it), centerY, spacing) }
            .let(::ArrayList)
        if (viewByDistanceToCenter.isEmpty()) return
        val tiltOrientation = 0f
        for (element in viewByDistanceToCenter) {
            @Suppress("VARIABLE_WITH_REDUNDANT_INITIALIZER")
            var rotationX: Float? = null
            val distanceFromCenter = element.distanceFromCenter
            if (distanceFromCenter < tiltOrientation) {
                // The filter always contains element itself, so the !! never meets an empty list.
                // The largest position at or above the center is the view closest to the center
                // from above.
                val nearestAbove = viewByDistanceToCenter
                    .filter { it.distanceFromCenter <= tiltOrientation }
                    .maxByOrNull { it.position }!!

                // Falls back to nearestAbove when nothing lies below. The equal positions then
                // make getDistanceProgress return 0 before it would divide by a zero distance.
                val nearestBelow = viewByDistanceToCenter
                    .filter { it.position > nearestAbove.position }
                    .sortedBy { it.position }
                    .firstOrNull()
                    ?: nearestAbove

                val distanceBetweenCenterViewAndOtherViewCenters =
                    abs(nearestBelow.centerY - nearestAbove.centerY)
                // Example: nearestAbove centered at 400, nearestBelow at 600 and parent center at
                // 450 give 50 / 200 = 0.25. For the view one position above nearestAbove, the gap
                // to nearestBelow is 2, which adds 1 for a progress of 1.25.
                val progress =
                    getDistanceProgress(
                        nearestAbove,
                        nearestBelow,
                        centerY,
                        distanceBetweenCenterViewAndOtherViewCenters
                    ) + max(abs(nearestBelow.position - element.position) - 1, 0)
                setProgress(element.view, progress)

            } else if (element.distanceFromCenter > tiltOrientation) {
                // Mirror of the upper case: the smallest position at or below the center, and
                // element itself always passes the filter.
                val nearestBelow = viewByDistanceToCenter
                    .filter {
                        it.distanceFromCenter >= tiltOrientation
                    }
                    .minByOrNull { it.position }!!

                val nearestAbove = viewByDistanceToCenter
                    .filter { it.position < nearestBelow.position }
                    .sortedBy { -it.position }
                    .firstOrNull()
                    ?: nearestBelow

                val distanceBetweenCenterViewAndOtherViewCenters =
                    abs(nearestBelow.centerY - nearestAbove.centerY)

                val progress = -getDistanceProgress(
                    nearestBelow,
                    nearestAbove,
                    centerY,
                    distanceBetweenCenterViewAndOtherViewCenters
                ) - max(abs(nearestAbove.position - element.position) - 1, 0)

                setProgress(element.view, progress)
                if (element.position == 1) {
                    Log.d("Rotate3DDecoration", "progress=${(progress * 100).toInt()}, deg=${element.view.rotationX.toInt()}")
                }
            } else {
                // Uses the ViewWithData halves, whose height includes half the spacing, whereas
                // setProgress uses measuredHeight alone.
                element.view.pivotX = element.halfWidth
                element.view.pivotY = element.halfHeight
                rotationX = 0f
            }
            rotationX?.let { element.view.rotationX = it }
        }
    }

    /**
     * The pivot moves by halfHeight for each unit of progress. A progress of 1.25 on a 200px view
     * puts pivotY at 100 + 125 = 225, below the view's bottom edge.
     */
    private fun setProgress(view: View, progress: Float) {
        val halfHeight = view.measuredHeight / 2f
        val offsetNegative = halfHeight * progress
        view.pivotX = view.measuredWidth / 2f
        view.pivotY = halfHeight + offsetNegative
        view.rotationX = interpolate(0f, rotationStepDegrees, progress)
    }

    /**
     * Gives how far the parent center lies from centerView's center toward otherView, as a
     * fraction of the gap between their centers. Equal positions give 0 without dividing.
     */
    private fun getDistanceProgress(
        centerView: ViewWithData,
        otherView: ViewWithData,
        centerY: Float,
        distanceBetweenCenterViewAndOtherViewCenters: Float
    ): Float {
        return if (centerView.position < otherView.position) {
            // Bottom view is next view, relative to which we'll rotate
            val centerViewVisibleAreaHeight = centerY - centerView.centerY
            centerViewVisibleAreaHeight / distanceBetweenCenterViewAndOtherViewCenters
        } else if (centerView.position > otherView.position) {
            // Top view is next view, relative to which we'll rotate
            val centerViewVisibleAreaHeight = centerView.centerY - centerY
            centerViewVisibleAreaHeight / distanceBetweenCenterViewAndOtherViewCenters
        } else 0f
    }

    @Suppress("unused")
    private fun findOtherView(
        centerView: ViewWithData,
        viewsWithData: List<ViewWithData>
    ): ViewWithData {
        return when {
            centerView.distanceFromCenter < 0 -> {
                viewsWithData.firstOrNull { it.position == centerView.position + 1 }
                    ?: centerView
            }

            centerView.distanceFromCenter > 0 -> {
                viewsWithData.firstOrNull { it.position == centerView.position - 1 }
                    ?: centerView
            }

            else -> centerView
        }
    }

    internal class ViewWithData(
        val view: View,
        val position: Int,
        parentCenterY: Float,
        private val spacing: Int
    ) {
        val height get() = view.measuredHeight + spacing / 2f
        val width get() = view.measuredWidth.toFloat()
        val halfWidth get() = width / 2f
        val halfHeight get() = height / 2f

        val centerY get() = (view.top + view.bottom).toFloat() / 2

        /**
         * Computed once at construction, while centerY is re-read on each access. It is negative
         * when the view's center is above parentCenterY.
         */
        val distanceFromCenter = centerY - parentCenterY
    }
}
