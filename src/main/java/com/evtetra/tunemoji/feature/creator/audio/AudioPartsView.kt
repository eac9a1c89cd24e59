/*
 * Shows audio parts in a three-row staggered grid that scrolls sideways, with a spinner during the
 * first load and paging driven by scrolling. The presenter attaches when the view joins a window,
 * except in edit mode, and detaches when it leaves. It subscribes to nextPageRequests and sends
 * back lists, loading state and errors through the View methods. showAudioParts replaces the list,
 * while showAudioPartsPage appends to it. The nested Paging sends a request when a scroll comes
 * within 20 items of the end, but not while the presenter has marked a next page as loading.
 */
package com.evtetra.tunemoji.feature.creator.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.findFirstVisibleItemPosition
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.SimpleAdapter
import com.evtetra.tunemoji.model.AudioPart
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class AudioPartsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioPartsPresenter.View {

  private val presenter by lazy { provideAudioPartsPresenter() }
  private val errorDisplayer by lazy { ErrorDisplayer(this) }
  private val adapter by lazy {
    // Each item inflates item_view_audio_part, and the cast requires that layout's root to be an
    // AudioPartItemView.
    SimpleAdapter<AudioPart>(R.layout.item_view_audio_part) { holder, part ->
      (holder.view as AudioPartItemView).initialize(part)
    }
  }
  private val paging by lazy { Paging() }

  /**
   * These views are looked up again on every access, so they only work once the layout has been
   * inflated.
   */
  private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
  private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The grid has 3 rows (spans) and scrolls horizontally.
    recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
    recyclerView.adapter = adapter
    // This runs after the layout manager is set, because the scroll listener reads it with !!.
    paging.initialize(recyclerView)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    doNotInEditMode { presenter.attach(this) }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.detach(this)
  }

  override fun nextPageRequests(): Observable<Unit> = paging.nextPageRequests()

  override fun showAudioParts(audioParts: List<AudioPart>) {
    adapter.items = audioParts
    // After a full replacement, such as new search results, the list jumps back to the start; this
    // is skipped when the list is empty.
    if (adapter.itemCount > 0) recyclerView.scrollToPosition(0)
  }

  override fun showAudioPartsPage(audioParts: List<AudioPart>) {
    adapter.addItems(audioParts)
  }

  override fun showLoading() {
    progressBar.setVisible()
    // The list is made invisible rather than gone, so it keeps its space in the layout.
    recyclerView.setInvisible()
  }

  override fun hideLoading() {
    progressBar.setGone()
    recyclerView.setVisible()
  }

  override fun showLoadingNextPage() = paging.showLoadingNextPage()

  override fun hideLoadingNextPage() = paging.hideLoadingNextPage()

  override fun showError(throwable: Throwable) {
    errorDisplayer.show(throwable)
  }

  override fun centerOn(audioPart: AudioPart) {
    // indexOf matches by equals and returns -1 when the part is absent, so nothing happens in that
    // case.
    val position = adapter.items.indexOf(audioPart)
    if (position >= 0) {
      // Only children currently laid out are searched, so a part that is off screen causes no
      // scroll.
      recyclerView
        .children
        .filter { view -> recyclerView.getChildAdapterPosition(view) == position }
        .firstOrNull()
        ?.run {
          val centerX: Int = recyclerView.width / 2
          // For example, with a width of 1000 the center is 500; a child from 700 to 900 has its
          // center at 800, so the list scrolls by 300.
          val elementCenterX = (this.left + this.right) / 2
          recyclerView.smoothScrollBy(elementCenterX - centerX, 0)
        }
    }
  }

  // Requests the next page when scrolling gets close to the end of the list,
  // unless a next page is already being loaded.
  class Paging {

    /**
     * This is how many items before the end the next page is requested.
     */
    private val PAGING_THRESHOLD = 20

    private val nextPageRequestsRelay by lazy { PublishRelay.create<Unit>() }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        handleNextPageLoading(recyclerView)
      }

      private fun handleNextPageLoading(recyclerView: RecyclerView) {
        if (!isNextPageLoading) {
          val layoutManager = recyclerView.layoutManager!!

          val visibleItemCount = layoutManager.childCount
          val totalItemCount = layoutManager.itemCount
          val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

          // For example, with 10 visible, the first at 75 and 100 in total, 85 >= 80, so a request
          // fires. A request fires on every scroll callback that meets this until
          // showLoadingNextPage is called.
          if (firstVisibleItemPosition >= 0
            && visibleItemCount + firstVisibleItemPosition >= totalItemCount - PAGING_THRESHOLD) {
            nextPageRequestsRelay.accept(Unit)
          }
        }
      }
    }

    /**
     * The presenter sets this flag through showLoadingNextPage and hideLoadingNextPage.
     */
    private var isNextPageLoading: Boolean = false

    fun initialize(recyclerView: RecyclerView) {
      recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * A PublishRelay keeps no past values, so a request sent before anyone subscribes is lost.
     */
    fun nextPageRequests(): Observable<Unit> = nextPageRequestsRelay

    fun showLoadingNextPage() {
      isNextPageLoading = true
    }

    fun hideLoadingNextPage() {
      isNextPageLoading = false
    }
  }
}
