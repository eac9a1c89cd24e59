/*
 * Sizes a FrameLayout to a width-to-height relation taken from aspect and aspectBase, which come
 * from XML attributes or code, each change requesting a new layout. onMeasure measures normally
 * first, lets the chosen AspectBase derive a target Dimension from that result, then measures
 * again with both sizes forced EXACTLY.
 */
package com.evtetra.tunemoji.feature

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evtetra.tunemoji.R

open class AspectLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    var aspectBase: AspectBase = AspectBase.SMALLEST
        set(aspectBase) {
            field = aspectBase
            requestLayout()
        }

    var aspect: Float = 1f
        set(aspect) {
            field = aspect
            requestLayout()
        }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.AspectLayout)
            // Falls back to SMALLEST and an aspect of 1 when the attributes are absent.
            aspectBase = AspectLayout.AspectBase.values()[a.getInt(1, AspectBase.SMALLEST.ordinal)]
            aspect = a.getFloat(0, 1f)
            a.recycle()
        }
        aspectBase = aspectBase
        aspect = aspect
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass fills measuredWidth and measuredHeight, which getDimension scales from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val dimension = aspectBase.getDimension(measuredWidth, measuredHeight, aspect)

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(dimension.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(dimension.height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Writes the layout params directly, so the view must already have layout params when this is
     * called.
     */
    fun setWidth(width: Int) {
        layoutParams.width = width
        requestLayout()
    }

    fun setHeight(height: Int) {
        layoutParams.height = height
        requestLayout()
    }

    enum class AspectBase {
        WIDTH {
            // Keeps the width and derives the height as width times aspect, truncated: 200 wide
            // with aspect 0.5 gives 200 by 100.
            override fun getDimension(measuredWidth: Int, measuredHeight: Int, aspect: Float) = Dimension(measuredWidth, (measuredWidth * aspect).toInt())
        },
        HEIGHT {
            override fun getDimension(measuredWidth: Int, measuredHeight: Int, aspect: Float) = Dimension((measuredHeight * aspect).toInt(), measuredHeight)
        },
        SMALLEST {
            override fun getDimension(measuredWidth: Int, measuredHeight: Int, aspect: Float): Dimension {
                var width = measuredWidth
                var height = measuredHeight
                // The shorter side is kept and the longer one becomes shorter times aspect: 300 by
                // 500 with aspect 1.5 gives 300 by 450; a square is returned unchanged whatever
                // the aspect.
                when {
                    measuredWidth < measuredHeight -> height = (measuredWidth * aspect).toInt()
                    measuredWidth > measuredHeight -> width = (measuredHeight * aspect).toInt()
                }
                return Dimension(width, height)
            }
        },
        BIGGEST {
            override fun getDimension(measuredWidth: Int, measuredHeight: Int, aspect: Float): Dimension {
                var width = measuredWidth
                var height = measuredHeight
                when {
                    // The longer side is kept and the shorter one becomes longer times aspect: 300
                    // by 500 with aspect 1.5 gives 750 by 500.
                    measuredWidth < measuredHeight -> width = (measuredHeight * aspect).toInt()
                    measuredWidth > measuredHeight -> height = (measuredWidth * aspect).toInt()
                }
                return Dimension(width, height)
            }
        };

        abstract fun getDimension(measuredWidth: Int, measuredHeight: Int, aspect: Float): Dimension
    }

    class Dimension(val width: Int, val height: Int)

}
