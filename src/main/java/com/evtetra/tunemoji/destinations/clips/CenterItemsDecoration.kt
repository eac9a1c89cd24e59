package com.evtetra.tunemoji.destinations.clips

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the first item from the top and the last item from the bottom by half of the space the item
 * leaves in the list, so that they too can sit at the list's vertical center, where the feed
 * snaps and focuses.
 */
class CenterItemsDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isFirst = position == 0
        val isLast = position != RecyclerView.NO_POSITION && position == state.itemCount - 1
        if (!isFirst && !isLast) return

        // Offsets are asked for before the item is measured with its new contents, so it is
        // measured here at the list's width.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val centerOffset = ((parent.measuredHeight - view.measuredHeight) / 2).coerceAtLeast(0)
        if (isFirst) outRect.top = centerOffset
        if (isLast) outRect.bottom = centerOffset
    }
}
