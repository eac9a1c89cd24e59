/*
 * Returns the first visible adapter position from a RecyclerView LayoutManager, checking which
 * kind of manager it is.
 */
package com.evtetra.tunemoji.extension

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.LayoutManager?.findFirstVisibleItemPosition(): Int {
  // In a staggered grid each span reports its own first visible position, and the largest is
  // taken: spans at 4 and 6 give 6. A null or unlisted manager throws.
  return when (this) {
    is LinearLayoutManager -> findFirstVisibleItemPosition()
    is GridLayoutManager -> findFirstVisibleItemPosition()
    is StaggeredGridLayoutManager -> findFirstVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
    else -> throw RuntimeException("This LayoutManager is not supported.")
  }
}
