/*
 * Displays a paged, pull-to-refresh staggered grid of Content items and serves as the view half of
 * ContentsPresenter. While the view is attached to a window, the presenter holds it and can read
 * two streams from it: refreshes(), which comes from swipe gestures, and pageRequests(), which
 * ContentItemsPaging produces from the list. The presenter then drives the screen back through the
 * show, hide and add methods. Child views are looked up by id on every access, so the layout must
 * contain recyclerView, swipeRefreshLayout and emptyView, and they can only be used once inflation
 * has finished.
 */
package com.evtetra.tunemoji.feature.content

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.addPaddingTop
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getGridColumnCount
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.PixelCardView
import com.evtetra.tunemoji.model.Content
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class ContentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ContentsPresenter.View {
    private val presenter by lazy { provideContentsPresenter() }
    private val adapter by lazy { ContentsAdapter() }
    private val contentItemsPaging by lazy { ContentItemsPaging() }
    private val errorDisplayer by lazy { ErrorDisplayer(this) }
    /**
     * Emits one Unit per swipe-to-refresh gesture and is handed to the presenter through
     * refreshes().
     */
    private val refreshes by lazy { PublishRelay.create<Unit>() }

    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
    private val swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
    private val emptyView: PixelCardView get() = findViewById(R.id.emptyView)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The column count is read from the context, and GAP_HANDLING_NONE keeps the layout
        // manager from shifting items to close gaps.
        recyclerView.layoutManager = StaggeredGridLayoutManager(context.getGridColumnCount(), StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        recyclerView.adapter = adapter
        // Paging is bound to the list here, and its next-page requests are what pageRequests()
        // returns.
        contentItemsPaging.initialize(recyclerView)

        swipeRefreshLayout.setOnRefreshListener { refreshes.accept(Unit) }
    }

    fun addPaddingTop(padding: Int) {
        recyclerView.addPaddingTop(padding)
        // Only the end offset moves, by the same padding, so the refresh spinner comes to rest
        // below the added top space rather than behind it.
        swipeRefreshLayout.setProgressViewOffset(false, swipeRefreshLayout.progressViewStartOffset, swipeRefreshLayout.progressViewEndOffset + padding)
    }

    fun addOnScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun refreshes(): Observable<Unit> = refreshes

    override fun showLoading() {
        // The change is posted, so it runs later on the UI thread, and show and hide calls go
        // through the same queue in the order they were made.
        post { swipeRefreshLayout.isRefreshing = true }
    }

    override fun hideLoading() {
        post { swipeRefreshLayout.isRefreshing = false }
    }

    override fun showData(data: List<Content>) {
        adapter.setItems(data)
        // An empty list does not scroll, and emptiness is shown separately through showEmpty.
        if (data.isNotEmpty()) {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun addData(data: List<Content>) {
        // Appends a further page without scrolling, whereas showData replaces the whole list.
        adapter.addItems(data)
    }

    override fun pageRequests(): Observable<Unit> = contentItemsPaging.nextPageRequests()

    override fun showLoadingNextPage() = contentItemsPaging.showLoadingNextPage()

    override fun hideLoadingNextPage() = contentItemsPaging.hideLoadingNextPage()

    override fun showEmpty() = emptyView.setVisible()

    override fun hideEmpty() = emptyView.setGone()


    override fun showError(error: Throwable) = errorDisplayer.show(error)
}
