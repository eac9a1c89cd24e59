/*
 * A FrameLayout holding an inflated inner button, icon and label, configured from XML attributes
 * and then through the setters. When attributes are present, init copies the container's own tint
 * onto the inner button and reads the icon, text and optional background. It then clears the
 * container's tint and background. After that, styling goes through setBackgroundTint and the
 * inner views, not the container.
 */
package com.evtetra.tunemoji.feature

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import kotlinx.android.synthetic.main.button_content_action.view.*

class ContentActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.button_content_action, this)
        attrs?.let {
            val attrs = context.obtainStyledAttributes(it, R.styleable.ContentActionButton)
            setDrawable(attrs.getDrawable(R.styleable.ContentActionButton_buttonDrawable))
            textView.text = attrs.getText(R.styleable.ContentActionButton_buttonText)
            // This must run before the tint is cleared below, or there would be nothing left to
            // copy.
            button.backgroundTintList = backgroundTintList
            // The inner button's background is only replaced when the attribute is given;
            // otherwise the layout's own background stays.
            attrs.getDrawable(R.styleable.ContentActionButton_buttonBackground)?.let { button.background = it }
            attrs.recycle()
        }
        // The tint and background are applied to the inner button instead of this container.
        backgroundTintList = null
        background = null
    }

    // This always shows the icon, since a resource id has no null case.
    fun setDrawable(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
        imageView.setVisible()
    }

    // Hides the icon when the resulting drawable is null, so no empty space is left.
    fun setDrawable(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
        if (imageView.drawable == null) {
            imageView.setGone()
        } else {
            imageView.setVisible()
        }
    }

    fun setBackgroundTint(color: Int) {
        button.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setText(@StringRes resId: Int) {
        textView.setText(resId)
    }
}
