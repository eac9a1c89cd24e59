/*
 * Clips the view's own drawing and its children to a rectangle whose four corners can each be cut
 * into a staircase. Each corner takes a step size from the Pixel enum, resolved from dimension
 * resources, and a step count. Every setter, including those run from XML attributes in init,
 * rebuilds the shared path. onSizeChanged traces that path clockwise from the top-left corner, and
 * draw, onDraw and dispatchDraw each clip the canvas to it before drawing.
 */
package com.evtetra.tunemoji.feature

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evtetra.tunemoji.R

class PixelCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A count of 0, or a corner whose Pixel is NONE, leaves that corner square.
     */
    var pixelBottomLeftCount: Int = 0
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelBottomRightCount: Int = 0
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelTopLeftCount: Int = 0
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelTopRightCount: Int = 0
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelTopLeft = Pixel.NONE
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelTopRight = Pixel.NONE
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelBottomLeft = Pixel.NONE
        set(value) {
            field = value
            rebuildOutline()
        }
    var pixelBottomRight = Pixel.NONE
        set(value) {
            field = value
            rebuildOutline()
        }
    /**
     * Shared by the three draw methods; only onSizeChanged resets and refills it.
     */
    private val path by lazy { Path() }

    /**
     * A corner set in code rebuilds the outline at the current size, which a layout pass would not
     * do while the size stays the same.
     */
    private fun rebuildOutline() {
        onSizeChanged(width, height, width, height)
        invalidate()
    }

    init {
        // Each setter below rebuilds the outline at the not yet laid out size of 0 by 0; the first
        // real onSizeChanged replaces it.
        if (attrs != null) {
            // Indices into R.styleable.PixelCardView
            val a = context.obtainStyledAttributes(attrs, R.styleable.PixelCardView)
            // Attribute values index straight into Pixel.values(), so they must lie in 0 to 3
            // (NONE, SMALL, MEDIUM, BIG); any other value throws.
            pixelTopLeft = Pixel.values()[a.getInt(4, 0)]
            pixelTopRight = Pixel.values()[a.getInt(6, 0)]
            pixelBottomLeft = Pixel.values()[a.getInt(0, 0)]
            pixelBottomRight = Pixel.values()[a.getInt(2, 0)]

            pixelTopLeftCount = a.getInt(5, 0)
            pixelTopRightCount = a.getInt(7, 0)
            pixelBottomLeftCount = a.getInt(1, 0)
            pixelBottomRightCount = a.getInt(3, 0)
            a.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val topLeftSize = pixelTopLeft.getStepSize(resources).toFloat()
        val topRightSize = pixelTopRight.getStepSize(resources).toFloat()
        val bottomLeftSize = pixelBottomLeft.getStepSize(resources).toFloat()
        val bottomRightSize = pixelBottomRight.getStepSize(resources).toFloat()
        path.reset()

        // Starts on the left edge below the top-left staircase. With 2 steps of 4 px the start is
        // (0, 8), and the loop goes right then up through (4, 8), (4, 4), (8, 4) to (8, 0).
        path.moveTo(0f, pixelTopLeftCount * topLeftSize)
        if (topLeftSize > 0f && pixelTopLeftCount > 0) {
            // top left
            for (i in 0 until pixelTopLeftCount) {
                path.rLineTo(topLeftSize, 0f)
                path.rLineTo(0f, -topLeftSize)
            }
        }

        // With w = 100 and 2 steps of 4 px, this draws a line to (92, 0). Each step then goes down
        // and right, ending at (100, 8) on the right edge.
        path.lineTo(w.toFloat() - pixelTopRightCount * topRightSize, 0f)
        if (topRightSize > 0f && pixelTopRightCount > 0) {
            // top right Pixel
            for (j in 0 until pixelTopRightCount) {
                path.rLineTo(0f, topRightSize)
                path.rLineTo(topRightSize, 0f)
            }
        }

        // Each step goes left then down, ending on the bottom edge at x = w minus count times
        // size.
        path.lineTo(w.toFloat(), h.toFloat() - pixelBottomRightCount * bottomRightSize)
        if (bottomRightSize > 0f && pixelBottomRightCount > 0) {
            // bottom right Pixel
            for (k in 0 until pixelBottomRightCount) {
                path.rLineTo(-bottomRightSize, 0f)
                path.rLineTo(0f, bottomRightSize)
            }
        }

        // Each step goes up then left, ending on the left edge at y = h minus count times size;
        // close joins this back to the start point.
        path.lineTo(pixelBottomLeftCount * bottomLeftSize, h.toFloat())
        if (bottomLeftSize > 0f && pixelBottomLeftCount > 0) {
            // bottom left Pixel
            for (l in 0 until pixelBottomLeftCount) {
                path.rLineTo(0f, -bottomLeftSize)
                path.rLineTo(-bottomLeftSize, 0f)
            }
        }

        path.close()
    }

    override fun draw(canvas: Canvas) {
        // Clipping here also limits the background, which View.draw paints before it calls onDraw
        // and dispatchDraw.
        canvas.clipPath(path)
        super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }

    /**
     * Step sizes in pixels; NONE gives 0, which makes that corner's loop skip.
     */
    enum class Pixel {
        NONE {
            override fun getStepSize(resources: Resources): Int = 0
        },
        SMALL {
            override fun getStepSize(resources: Resources): Int = resources.getDimensionPixelSize(R.dimen.grid_half)
        },
        MEDIUM {
            override fun getStepSize(resources: Resources): Int = resources.getDimensionPixelSize(R.dimen.grid_1x)
        },
        BIG {
            override fun getStepSize(resources: Resources): Int = resources.getDimensionPixelSize(R.dimen.grid_2x)
        };

        abstract fun getStepSize(resources: Resources): Int
    }
}
