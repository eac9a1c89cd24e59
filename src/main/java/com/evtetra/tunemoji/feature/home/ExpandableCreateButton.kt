/*
 * Card button that shows or hides its label to expand or collapse, with ends rounded to half its
 * height. setCreateButtonState applies a CreateButtonState only when it differs from the current
 * expanded flag.
 */
package com.evtetra.tunemoji.feature.home

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState
import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState.COLLAPSED
import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState.EXPANDED

class ExpandableCreateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Starts true, so a first EXPANDED state leaves the label as the layout set it.
     */
    private var expanded = true

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Half the height gives fully round ends, so h = 120 gives a radius of 60.
        radius = h / 2f
    }

    fun setCreateButtonState(createButtonState: CreateButtonState) {
        // Repeated states are ignored, so the label is only touched when the state really changes.
        if (createButtonState == EXPANDED && !expanded) {
            expand()
        } else if (createButtonState == COLLAPSED && expanded) {
            collapse()
        }
    }

    private fun expand() {
        expanded = true
        (findViewById<TextView>(R.id.textView)).setVisible()
    }

    private fun collapse() {
        expanded = false
        (findViewById<TextView>(R.id.textView)).setGone()
    }
}
