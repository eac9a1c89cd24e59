/*
 * Card that shows one competition item by handing its view work to a presenter. initialize must
 * run before the card is attached to a window, because attaching reads the lateinit presenter. The
 * presenter is attached and detached along with the window, but not in edit mode. The inflated
 * layout must contain the aspectLayout and imageView ids that the show methods look up.
 */
package com.evtetra.tunemoji.feature.competitions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.feature.AspectLayout
import com.evtetra.tunemoji.feature.content.ContentView
import com.evtetra.tunemoji.feature.creator.startCreatorActivityForResult
import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.Image
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class CompetitionContentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr), ContentView<CompetitionContent>, CompetitionContentPresenter.View {

    /**
     * Set only by initialize. Reading it earlier, such as on a window attach without initialize,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CompetitionContentPresenter

    /**
     * The content bounds are the card's own top and bottom edges, so they change whenever the card
     * is laid out again.
     */
    override val contentTop: Int get() = top
    override val contentBottom: Int get() = bottom

    override fun initialize(content: CompetitionContent) {
        presenter = provideCompetitionContentPresenter(content)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in the layout editor, where initialize is never called and the presenter would
        // be unset.
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun showAspectRatio(aspect: Float) {
        // The view is looked up again on each call, so this only works once the layout is
        // inflated.
        findViewById<AspectLayout>(R.id.aspectLayout).aspect = aspect
    }

    override fun showImage(image: Image) {
        findViewById<ImageView>(R.id.imageView).load(image)
    }

    override fun displayCreator(competition: Competition) {
        startCreatorActivityForResult(context, 1)
    }

    /**
     * Any click anywhere on the card emits one Unit to the presenter.
     */
    override fun selects(): Observable<Unit> = RxView.clicks(this).map(VoidToUnit)
}
