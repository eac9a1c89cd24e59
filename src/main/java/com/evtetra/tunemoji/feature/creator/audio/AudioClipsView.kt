/*
 * Shows audio clips in a three-row, horizontally scrolling staggered grid, acting as the view for
 * AudioClipsPresenter. The presenter is attached when the view joins a window and detached when it
 * leaves, both skipped in layout edit mode. While attached, the presenter drives the loading
 * state, errors, the paged clip list and requests to centre a clip. Paged data goes into
 * AudiosAdapter, and invalidating the current data source makes the list reload.
 */
package com.evtetra.tunemoji.feature.creator.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.model.AudioClip

class AudioClipsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr),
        AudioClipsPresenter.View {

    /**
     * Built on first use, which is the first attach outside edit mode.
     */
    private val presenter by lazy { provideAudioClipsPresenter() }

    private val errorDisplayer by lazy { ErrorDisplayer(this) }

    private val adapter by lazy { AudiosAdapter() }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Three rows laid out horizontally, so the grid scrolls sideways.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        doNotInEditMode { presenter.detach(this) }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).setVisible()
        // Invisible rather than gone, so the list keeps its space in the layout while loading.
        findViewById<RecyclerView>(R.id.recyclerView).setInvisible()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).setGone()
        findViewById<RecyclerView>(R.id.recyclerView).setVisible()
    }

    override fun showError(throwable: Throwable) {
        errorDisplayer.show(throwable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun showAudioClips(audioClips: List<AudioClip>) {
        // The list must be a PagedList at run time, because the adapter only takes paged data.
        adapter.submitList(audioClips as PagedList<AudioClip>)
    }

    override fun invalidateAudioClips() {
        // Invalidating the data source makes paging build a fresh list; if no list has been
        // submitted yet, nothing happens.
        adapter.currentList?.dataSource?.invalidate()
    }

    override fun centerOn(audioPart: AudioClip) {
        var position = adapter.currentList?.indexOf(audioPart) ?: -1

        if (position >= 0) {
            // Only children that are currently laid out are searched, so a clip scrolled out of
            // view is not centred.
            var view = findViewById<RecyclerView>(R.id.recyclerView).children().find { findViewById<RecyclerView>(R.id.recyclerView).getChildAdapterPosition(it) == position }

            if (view != null) {
                val centerFromParent = findViewById<RecyclerView>(R.id.recyclerView).width / 2
                val centerOfThisView = (view.left + view.right) / 2
                // Example: a width of 1000 and a child spanning 700 to 900 give 800 - 500 = 300, a
                // scroll of 300 pixels to the right.
                val scrollX = centerOfThisView - centerFromParent

                findViewById<RecyclerView>(R.id.recyclerView).smoothScrollBy(scrollX, 0)
            }
        }
    }
}
