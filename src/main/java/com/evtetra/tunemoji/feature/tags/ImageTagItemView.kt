/*
 * A list item view that shows one image tag inside a card and tints the card by selection state.
 * initialize must run before the view is attached, because the presenter is lateinit and the
 * attach and detach hooks use it. While attached, the presenter receives this view as its View,
 * reads clicks from selects(), and calls back showImage and one of the three show*Selected
 * methods.
 */
package com.evtetra.tunemoji.feature.tags

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.ImageTag
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class ImageTagItemView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ImageTagPresenter.View {

    // Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var presenter: ImageTagPresenter

    fun initialize(imageTag: ImageTag) {
        presenter = provideImageTagPresenter(imageTag)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach hands this view to the presenter again, so a re-attached item gets its image
        // and selection state redrawn.
        doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half of the card's measured height gives fully rounded ends: a 48px tall card gets a
        // 24px radius.
        findViewById<CardView>(R.id.cardView).radius = findViewById<CardView>(R.id.cardView).measuredHeight / 2f
    }

    override fun showImage(image: Image) {
        findViewById<ImageView>(R.id.imageView).load(image, ImageLoader.Transform.NONE)
    }

    // Lazy, so the colour is resolved on first use rather than during construction.
    private val selectedColor by lazy { ContextCompat.getColor(context, R.color.accent) }
    private val unselectedColor by lazy { getColorFromTheme(R.attr.colorBackgroundPrimary) }

    override fun showNothingSelected(item: ImageTag) {
        findViewById<CardView>(R.id.cardView).setCardBackgroundColor(unselectedColor)
    }

    // Another tag being selected looks the same as no selection here; only this tag's own
    // selection changes the colour.
    override fun showOtherSelected(item: ImageTag, other: ImageTag) {
        findViewById<CardView>(R.id.cardView).setCardBackgroundColor(unselectedColor)
    }

    override fun showThisSelected(item: ImageTag) {
        findViewById<CardView>(R.id.cardView).setCardBackgroundColor(selectedColor)
    }

    // Each click on the whole item, not just the card, emits one Unit.
    override fun selects(): Observable<Unit> =
            RxView.clicks(this).map(VoidToUnit)
}
