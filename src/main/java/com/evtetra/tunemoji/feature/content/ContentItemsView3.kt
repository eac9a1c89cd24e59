/*
 * A FrameLayout that acts as the View for ContentItemsPresenter2 and shows a pull-to-refresh
 * staggered grid of Content for either likes or uploads. Callers run initializeGrid and then
 * initializeLikes or initializeUploads, which set the empty-state image and texts, choose a
 * presenter and build the adapter. The presenter attaches once the view is both initialized and in
 * the window. User input reaches the presenter as observables: swipe refreshes, next-page requests
 * and focus events picked when scrolling stops. The presenter pushes items, loading state and
 * emptiness back through the View methods.
 */
package com.evtetra.tunemoji.feature.content

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getString
import com.evtetra.tunemoji.extension.gridColumnCount
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.PixelCardView
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.ResourceGif
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ContentItemsView3 @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ContentItemsPresenter2.View {
	
	private val errorDisplayer by lazy { ErrorDisplayer(this) }
	
	/**
	 * Fed by ContentItemsListener whenever scrolling settles, and exposed to the presenter through
	 * contentItemFocuses.
	 */
	private val contentItemFocusRelay by lazy { PublishRelay.create<Content>() }
	
	private val contentItemsPaging by lazy { ContentItemsPaging() }
	
	private val refreshes by lazy { PublishRelay.create<Unit>() }
	
	/**
	 * Null until an initialize method runs, so attach and detach do nothing before then.
	 */
	private var presenter: ContentItemsPresenter2<*>? = null
	
	/**
	 * The items, focus and paging paths read this, so one of the initialize methods must run
	 * before the presenter pushes any data.
	 */
	private lateinit var adapter: ContentsAdapter
	
	/**
	 * Set only by showEmpty and hideEmpty, and combined with canShowEmpty in updateEmpty.
	 */
	private var isEmpty = false
	
	/**
	 * Looked up by id on every access rather than cached, so these getters work only after the
	 * layout's children are inflated.
	 */
	private val swipeRefreshLayout: SwipeRefreshLayout
		get() = findViewById(R.id.swipeRefreshLayout)
	
	private val recyclerView: RecyclerView
		get() = findViewById(R.id.recyclerView)
	
	private val emptyImageView: ImageView
		get() = findViewById(R.id.emptyImageView)
	
	private val emptyTitleTextView: TextView
		get() = findViewById(R.id.emptyTitleTextView)
	
	private val emptyMessageTextView: TextView
		get() = findViewById(R.id.emptyMessageTextView)
	
	private val emptyView: PixelCardView
		get() = findViewById(R.id.emptyView)
	
	var focusedClipListener: FocusedClipListener? = null
	
	var canShowEmpty = true
		set(value) {
			// The host can hide the empty view even while the presenter reports empty, and
			// changing the flag reapplies the visibility right away.
			field = value
			updateEmpty()
		}
	
	override fun onFinishInflate() {
		super.onFinishInflate()
		swipeRefreshLayout.setOnRefreshListener {
			// Each pull gesture emits one Unit, which the presenter receives through refreshes().
			refreshes.accept(Unit)
		}
	}
	
	fun initializeGrid() {
		// The column count comes from the context, and GAP_HANDLING_NONE stops the manager from
		// moving items around to fill gaps.
		recyclerView.layoutManager = StaggeredGridLayoutManager(context.gridColumnCount, StaggeredGridLayoutManager.VERTICAL)
			.apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
		
		val padding = resources.getDimensionPixelSize(R.dimen.recycler_view_grid_clips_padding)
		recyclerView.setPadding(padding, padding, padding, padding)
	}
	
	fun initializeLikes(startContent: Content? = null) {
		emptyImageView.load(ResourceGif(R.drawable.empty_likes), ImageLoader.Transform.NONE)
		emptyTitleTextView.text = getString(R.string.empty_title_likes)
		emptyMessageTextView.text = getString(R.string.empty_message_likes)
		
		// The presenter is assigned before initialize so that initialize can attach it right away.
		presenter = provideFavoritesContentItemsPresenter(startContent)
		
		initialize()
	}
	
	fun initializeUploads(startContent: Content? = null) {
		emptyImageView.load(ResourceGif(R.drawable.empty_uploads), ImageLoader.Transform.NONE)
		emptyTitleTextView.text = getString(R.string.empty_title_uploads)
		emptyMessageTextView.text = getString(R.string.empty_message_uploads)
		
		presenter = provideUserContentItemsPresenter(startContent)
		
		initialize()
	}
	
	private fun initialize() {
		adapter = ContentsAdapter()
		
		recyclerView.adapter = adapter
		contentItemsPaging.initialize(recyclerView)
		recyclerView.addOnScrollListener(ContentItemsListener(contentItemFocusRelay))
		
		// If the view is already attached, onAttachedToWindow has already run, so attach now;
		// otherwise onAttachedToWindow attaches it later.
		if (isAttachedToWindow) {
			presenter?.attach(this)
		}
	}
	
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		
		// Skipped in the layout editor preview, where no presenter should run.
		doNotInEditMode {
			presenter?.attach(this)
		}
	}
	
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Pairs with the attach calls so the presenter stops driving a view that has left the
		// window.
		presenter?.detach(this)
	}
	
	override fun refreshes(): Observable<Unit> =
		refreshes
	
	override fun nextPageRequests(): Observable<Unit> =
		contentItemsPaging.nextPageRequests()
	
	override fun contentItemFocuses(): Observable<Content> =
		contentItemFocusRelay.doOnNext { content ->
			val clipContent = content as? ClipContent
			// Only clips with a non-null clip are reported, and indexOf returns -1 if the item is
			// no longer in the adapter.
			if (clipContent?.clip != null) {
				focusedClipListener?.onClipFocused(adapter.items.indexOf(content))
			}
		}
	
	override fun showLoading() {
		swipeRefreshLayout.isRefreshing = true
	}
	
	override fun hideLoading() {
		swipeRefreshLayout.isRefreshing = false
	}
	
	override fun showError(throwable: Throwable) {
		errorDisplayer.show(throwable)
	}
	
	override fun showContentItems(contents: List<Content>) {
		adapter.setItems(contents)
	}
	
	override fun addContentItems(contents: List<Content>) {
		adapter.addItems(contents)
	}
	
	override fun showLoadingNextPage() {
		contentItemsPaging.showLoadingNextPage()
	}
	
	override fun hideLoadingNextPage() {
		contentItemsPaging.hideLoadingNextPage()
	}
	
	override fun showEmpty() {
		isEmpty = true
		updateEmpty()
	}
	
	override fun hideEmpty() {
		isEmpty = false
		updateEmpty()
	}
	
	// Scrolls to the position, then after layout centers its content vertically; emits once done.
	override fun showPosition(position: Int): Single<Unit> {
		// A BehaviorRelay keeps its last value, so firstOrError still emits when the Single is
		// subscribed after accept has already run.
		val subject = BehaviorRelay.create<Unit>()
		
		recyclerView.post {
			recyclerView.scrollToPosition(position)
			
			// The second post runs after the layout that scrollToPosition triggered, so the target
			// child exists and its bounds are current.
			recyclerView.post {
				val viewToCenter = findViewToCenterVertically(position)
				
				if (viewToCenter != null) {
					val offsetToCenter = getContentOffsetToCenterVertically(viewToCenter)
					
					recyclerView.scrollBy(0, offsetToCenter)
					subject.accept(Unit)
				} else {
					// Still emits when the view is not found, so callers waiting on the Single
					// always complete.
					subject.accept(Unit)
				}
			}
		}
		
		return subject.firstOrError()
	}
	
	private fun findViewToCenterVertically(position: Int): ContentView<*>? =
		recyclerView.children().firstOrNull { child ->
			child is ContentView<*> && recyclerView.getChildAdapterPosition(child) == position
		} as ContentView<*>?
	
	private fun getContentOffsetToCenterVertically(contentView: ContentView<*>): Int {
		// Example: contentTop 100 and contentBottom 500 give 300; a height of 1000 with padding 20
		// and 20 gives 20 + 480 = 500; the offset of -200 scrolls by -200 and moves the content
		// center down to 500.
		val contentCenterVertically = (contentView.contentTop + contentView.contentBottom) / 2
		
		val recyclerViewCenterVertically =
			recyclerView.paddingTop + (recyclerView.height - recyclerView.paddingTop - recyclerView.paddingBottom) / 2
		
		return contentCenterVertically - recyclerViewCenterVertically
	}
	
	private fun updateEmpty() {
		// The empty view shows only when the presenter reports empty and the host allows it.
		if (isEmpty && canShowEmpty) {
			emptyView.setVisible()
		} else {
			emptyView.setGone()
		}
	}
	
	interface FocusedClipListener {
		
		fun onClipFocused(position: Int)
	}
	
	private class ContentItemsListener(private val contentFocusRelay: Relay<Content>) : RecyclerView.OnScrollListener() {
		
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			
			// Focus is picked only once scrolling stops and at least one child is laid out.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {
				// Folding over the children keeps one best candidate, which findChildToFocus
				// compares against each child in turn.
				val viewToFocus = recyclerView.children().fold(null as View?) { childToFocus, child ->
					findChildToFocus(recyclerView, childToFocus, child)
				}
				
				if (viewToFocus != null) {
					val position = recyclerView.getChildAdapterPosition(viewToFocus)
					// A child with no adapter position (-1), such as one being removed, emits
					// nothing.
					if (position >= 0) {
						// The cast depends on initialize having installed a ContentsAdapter.
						val item = (recyclerView.adapter as ContentsAdapter).getItem(position)
						contentFocusRelay.accept(item)
					}
				}
			}
		}
		
		// Keeps the first item while at least half of it is visible, otherwise prefers the child closest to the center.
		private fun findChildToFocus(recyclerView: RecyclerView, currentChildToFocus: View?, child: View): View? =
			when {
				// The first child seeds the fold.
				currentChildToFocus == null -> {
					child
				}
				// While the first adapter item is at least half visible it stays chosen, so the
				// top of the list focuses its first item.
				recyclerView.getChildAdapterPosition(currentChildToFocus) == 0 && getContentVisibilityPercentage(recyclerView, currentChildToFocus) >= 0.5F -> {
					currentChildToFocus
				}
				// Children without an adapter position are never chosen.
				recyclerView.getChildAdapterPosition(child) < 0 -> {
					currentChildToFocus
				}
				// Strict less-than means that on a tie the earlier child is kept.
				getContentDistanceFromCenter(recyclerView, child) < getContentDistanceFromCenter(recyclerView, currentChildToFocus) -> {
					child
				}
				else -> {
					currentChildToFocus
				}
			}
		
		private fun getContentVisibilityPercentage(recyclerView: RecyclerView, child: View): Float {
			child as ContentView<*>
			
			val contentTop = child.contentTop
			val contentBottom = child.contentBottom
			
			val contentHeight = contentBottom - contentTop
			// Example: contentTop -100, contentBottom 300 and a height of 1000 give 400 - 100 - 0
			// = 300 visible, or 0.75; contentTop 800 and contentBottom 1200 give 400 + 0 - 200 =
			// 200, or 0.5.
			val visibleDistance = contentHeight + min(0, contentTop) - max(0, contentBottom - recyclerView.height)
			
			return visibleDistance.toFloat() / contentHeight
		}
		
		private fun getContentDistanceFromCenter(recyclerView: RecyclerView, child: View): Int {
			child as ContentView<*>
			
			val contentTop = child.contentTop
			val contentBottom = child.contentBottom
			
			val contentCenter = contentTop + (contentBottom - contentTop) / 2
			
			// This measures against half of the full height, ignoring padding. Example: contentTop
			// 200 and contentBottom 600 give a center of 400, and a height of 1000 gives a
			// distance of |500 - 400| = 100.
			return abs(recyclerView.height / 2 - contentCenter)
		}
	}
}
