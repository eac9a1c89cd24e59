/*
 * On every size change, builds a Material shape whose four corners are each a three-step staircase
 * of 2 dp steps and sets it as the view's background.
 */
package com.evtetra.tunemoji.feature

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.ShapePathModel

class PixelCardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Converts 2 dp to pixels at the current density, for example 6 px at density 3.
        val pixel = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2.0f,
            resources.displayMetrics
        )
        val shapePathModel = ShapePathModel()
        shapePathModel.setAllCorners(CardCornerTreatment(3, pixel))
        val materialShapeDrawable = MaterialShapeDrawable(shapePathModel)
        materialShapeDrawable.setUseTintColorForShadow(false)
        materialShapeDrawable.setShadowEnabled(false)
        materialShapeDrawable.setShadowColor(Color.BLACK)
        materialShapeDrawable.setShadowElevation(4)
        materialShapeDrawable.setShadowRadius(8)
        ViewCompat.setBackground(this, materialShapeDrawable)
    }

    private class CardCornerTreatment(private val stepCount: Int, private val stepSize: Float) : CornerTreatment() {

        /**
         * Draws in the corner's own coordinates. With 3 steps of size s, the path goes right and
         * up in turn from (0, 3s) through (s, 3s), (s, 2s), (2s, 2s), (2s, s), (3s, s) to (3s, 0).
         */
        override fun getCornerPath(angle: Float, interpolation: Float, shapePath: ShapePath) {
            super.getCornerPath(angle, interpolation, shapePath)

            shapePath.lineTo(0.0f, stepSize * stepCount)

            for (step in 0 until stepCount) {
                shapePath.lineTo(stepSize * (step + 1), stepCount * stepSize - step * stepSize)
                shapePath.lineTo(stepSize * (step + 1), stepCount * stepSize - (step + 1) * stepSize)
            }
        }
    }
}
