/*
 * Shows the presenter's VisualPart list in a horizontally scrolling staggered grid and implements
 * VisualPartsPresenter.View. Outside edit mode it attaches to the presenter when added to a window
 * and detaches when removed. While attached, the presenter drives it through the list, loading,
 * error, Giphy attribution and centering callbacks. The child views are looked up by id on every
 * access, so the inflated layout must contain recyclerView, progressBar and giphyAttributionView.
 */
package com.evtetra.tunemoji.feature.creator.visual

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.SimpleAdapter
import com.evtetra.tunemoji.model.VisualPart

class VisualPartsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), VisualPartsPresenter.View {

    /**
     * Each row is inflated from item_view_visual_part and its root is cast to VisualPartItemView,
     * so that layout's root must be of that type.
     */
    private val adapter: SimpleAdapter<VisualPart> by lazy { SimpleAdapter<VisualPart>(R.layout.item_view_visual_part) { vh, item -> (vh.view as VisualPartItemView).initialize(item) } }
    private val errorDisplayer: ErrorDisplayer by lazy { ErrorDisplayer(this) }
    private val presenter by lazy { provideVisualPartsPresenter() }

    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
    private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    private val giphyAttributionView: ImageView get() = findViewById(R.id.giphyAttributionView)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A span count of 2 with HORIZONTAL orientation gives two rows that scroll sideways.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        doNotInEditMode { recyclerView.adapter = adapter }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun showVisualParts(visualParts: List<VisualPart>) {
        adapter.setItems(visualParts)
        // Returns to the start after a new list is set, but skips an empty list, where position 0
        // does not exist.
        if (adapter.itemCount > 0) recyclerView.scrollToPosition(0)
    }

    override fun showLoading() {
        progressBar.setVisible()
        recyclerView.setInvisible()
    }

    override fun hideLoading() {
        progressBar.setGone()
        recyclerView.setVisible()
    }

    override fun showError(throwable: Throwable) = errorDisplayer.show(throwable)

    override fun showGiphyAttribution() = giphyAttributionView.setVisible()

    override fun hideGiphyAttribution() = giphyAttributionView.setGone()

    /**
     * Scrolls only if the part is in the adapter and its view is currently attached. For example,
     * with a width of 1000 and a child spanning 700 to 900, the scroll is 800 - 500 = 300 pixels
     * to the right.
     */
    override fun centerOn(visualPart: VisualPart) {
        val adapterIndex = adapter.items.indexOf(visualPart)
        if (adapterIndex >= 0) {
            // Attached children cover only part of the list, so the child is found by matching its
            // adapter position rather than by its child index.
            val visualView = recyclerView.children().firstOrNull { recyclerView.getChildAdapterPosition(it) == adapterIndex }
            if (visualView != null) {
                val centerOffset = recyclerView.width / 2
                val visualViewCenter = (visualView.left + visualView.right) / 2
                recyclerView.smoothScrollBy(visualViewCenter - centerOffset, 0)
            }
        }
    }
}
