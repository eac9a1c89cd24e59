/*
 * Sets a child's aspect ratio by cloning the layout's current constraints into a ConstraintSet,
 * changing only the ratio and applying the set back. The Dimensions overloads pass width as x and
 * height as y.
 */
package com.evtetra.tunemoji.extension

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.evtetra.tunemoji.model.Dimensions

/**
 * The ratio is applied by id, so the view must have an id set.
 */
fun ConstraintLayout.setHeightRatio(view: View, dimensions: Dimensions) =
    this.setHeightRatio(view.id, dimensions.width, dimensions.height)

fun ConstraintLayout.setHeightRatio(viewId: Int, dimensions: Dimensions) =
    this.setHeightRatio(viewId, dimensions.width, dimensions.height)

fun ConstraintLayout.setHeightRatio(viewId: Int, x: Int, y: Int) {
  val constraintSet = ConstraintSet()
  // Cloning first keeps every other constraint; applying a fresh set without it would drop them.
  constraintSet.clone(this)
  // The "H," prefix derives height from width. For example, x=16 and y=9 gives "H,16:9", so a
  // 320px-wide view becomes 180px tall.
  constraintSet.setDimensionRatio(viewId, "H,$x:$y")
  constraintSet.applyTo(this)
}

fun ConstraintLayout.setRatio(view: View, dimensions: Dimensions) =
    this.setRatio(view.id, dimensions.width, dimensions.height)

fun ConstraintLayout.setRatio(viewId: Int, dimensions: Dimensions) =
    this.setRatio(viewId, dimensions.width, dimensions.height)

fun ConstraintLayout.setRatio(viewId: Int, x: Int, y: Int) {
  val constraintSet = ConstraintSet()
  constraintSet.clone(this)
  // Without a side prefix, ConstraintLayout decides from the view's constraints which dimension
  // follows the other.
  constraintSet.setDimensionRatio(viewId, "$x:$y")
  constraintSet.applyTo(this)
}
