/*
 * Watches a RecyclerView's scrolling and emits next-page requests when the visible items come near
 * the end of the list. The loading flag suppresses requests while a page is loading, so callers
 * must call showLoadingNextPage and hideLoadingNextPage around each load.
 */
package com.evtetra.tunemoji.feature.content

import androidx.recyclerview.widget.RecyclerView

import com.evtetra.tunemoji.extension.findFirstVisibleItemPosition
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class ContentItemsPaging {

    private val PAGING_THRESHOLD = 20

    private var isNextPageLoading = false

    private val nextPageRequestsRelay by lazy { PublishRelay.create<Unit>() }

    fun initialize(recyclerView: RecyclerView) {
        // Requests only start flowing after this registration.
        recyclerView.addOnScrollListener(scrollListener)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            handleNextPageLoading(recyclerView)
        }

        private fun handleNextPageLoading(recyclerView: RecyclerView) {
            // While the flag is false, every scroll event near the end emits again, so duplicates
            // are possible until showLoadingNextPage is called.
            if (isNextPageLoading == false) {
                recyclerView.layoutManager!!.apply {
                    val numberOfVisibleItems = childCount
                    val totalNumberOfItems = itemCount
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    // A negative first position is skipped. With 100 items, the first visible at
                    // 75 and 10 visible, 85 >= 100 - 20, so a request is emitted. With the first
                    // visible at 60, 70 < 80, so none is emitted.
                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition + numberOfVisibleItems >= totalNumberOfItems - PAGING_THRESHOLD) {
                        nextPageRequestsRelay.accept(Unit)
                    }
                }
            }
        }
    }

    fun nextPageRequests(): Observable<Unit> = nextPageRequestsRelay

    fun showLoadingNextPage() {
        isNextPageLoading = true
    }

    fun hideLoadingNextPage() {
        isNextPageLoading = false
    }
}
