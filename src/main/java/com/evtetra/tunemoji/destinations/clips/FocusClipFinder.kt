/*
 * Reports which adapter position sits nearest the vertical center of a RecyclerView as it scrolls,
 * with the clip id taken from ClipsAdapter. Each onScrolled call recomputes the focus.
 * onScrollStateChanged records a reference position when a drag starts and clears it when
 * scrolling goes idle. While a reference is set, each new focus is passed through between, bounded
 * one position either side of it. reset clears both positions but reports only the cleared
 * reference, not a clip change.
 */
package com.evtetra.tunemoji.destinations.clips

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.evtetra.tunemoji.extension.between
import com.evtetra.tunemoji.extension.children
import kotlin.math.abs

class FocusClipFinder(
    private val onFocusClipChanged: (String?, Int) -> Unit,
    private val onFocusReferenceChanged: (Int?) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Last reported focus; callbacks fire only when a new value differs from it, not on every
     * scrolled pixel.
     */
    private var focusPosition = NO_POSITION
    /**
     * Null or NO_POSITION means no bounding. SCROLL_STATE_SETTLING leaves it untouched, so a fling
     * keeps the value captured when the drag began.
     */
    private var referenceFocusPosition: Int? = null

    fun reset() {
        focusPosition = NO_POSITION
        referenceFocusPosition = null
        onFocusReferenceChanged(null)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        updateFocusPosition(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            SCROLL_STATE_IDLE -> {
                referenceFocusPosition = null
                onFocusReferenceChanged(null)
            }

            SCROLL_STATE_DRAGGING -> {
                referenceFocusPosition = focusPosition
                onFocusReferenceChanged(referenceFocusPosition)
            }
        }
    }

    /**
     * Ties in distance go to the later child, because reduceOrNull keeps acc only when it is
     * strictly closer. Children must be ClipView and the adapter must be ClipsAdapter. Having no
     * children, or a child without an adapter position, gives NO_POSITION, which is reported as a
     * null clip. Example: with reference 5 and nearest position 8, between receives 4, 6 and 8.
     */
    fun updateFocusPosition(parent: RecyclerView) {
        val parentCenterY = parent.measuredHeight / 2f
        val newFocusPosition = parent.children()
            .reduceOrNull { acc, item ->
                if (acc.centerDistanceFromParentCenter(parentCenterY) < item.centerDistanceFromParentCenter(
                        parentCenterY
                    )
                ) acc else item
            }
            ?.let { it as ClipView }
            ?.run(parent::getChildAdapterPosition)
            ?.takeIf { it != NO_POSITION }
            ?.let { newItemPosition ->
                // Keep the focus within one item of the reference position, if there is one.
                referenceFocusPosition.let { referencePosition ->
                    if (referencePosition == null || referencePosition == NO_POSITION) newItemPosition
                    else between(referencePosition - 1, referencePosition + 1, newItemPosition)
                }
            }
            ?: NO_POSITION

        if (newFocusPosition != focusPosition) {
            focusPosition = newFocusPosition
            if (focusPosition != NO_POSITION) {
                val clip = (parent.adapter as ClipsAdapter).getClip(newFocusPosition)
                onFocusClipChanged(clip.clipId, newFocusPosition)
            } else {
                onFocusClipChanged(null, NO_POSITION)
            }
        }
    }

    private val View.centerYWithinParent: Float
        get() = (top + bottom).toFloat() / 2

    private fun View.centerDistanceFromParentCenter(parentCenter: Float): Float {
        return abs(parentCenter - centerYWithinParent)
    }
}
