/*
 * Custom FrameLayout for the search input that attaches to its presenter while it is in a window,
 * skipping that in layout edit mode. It turns text edits, the keyboard search action and
 * clear-button taps into Rx streams, and show and hide calls set the text field and the clear
 * button.
 */
package com.evtetra.tunemoji.feature.search

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.setTextIfChanged
import com.evtetra.tunemoji.feature.debug.startDebugActivity
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.TextQuery
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable

class QueryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), QueryPresenter.View {

    /**
     * Resolved on first attach from the view's activity scope, then reused, so detach reaches the
     * same instance.
     */
    private val presenter by lazy { provideQueryPresenter() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        doNotInEditMode {
            presenter.attach(this@QueryView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        doNotInEditMode { presenter.detach(this) }
    }

    /**
     * skipInitialValue drops the text already present at subscription, so only later changes emit,
     * each as a TextQuery.
     */
    override fun searchInputChanges(): Observable<Query> =
        findViewById<EditText>(R.id.searchEditText)
            .textChanges()
            .skipInitialValue()
            .map { TextQuery(it.toString()) }

    /**
     * Only the IME search action passes; the map emits hideKeyboard's result, which has to be Unit
     * for this stream type.
     */
    override fun searchRequests(): Observable<Unit> =
        findViewById<EditText>(R.id.searchEditText).editorActions()
            .filter { it == EditorInfo.IME_ACTION_SEARCH }
            .map {
                hideKeyboard()
            }

    override fun searchClears(): Observable<Unit> =
        findViewById<ImageButton>(R.id.clearImageButton)
            .clicks()
            .doOnNext {
                hideKeyboard()
            }

    /**
     * Setting text from code also fires textChanges, so a value shown here can come back through
     * searchInputChanges.
     */
    override fun showSearchInput(searchInput: Query) {
        findViewById<EditText>(R.id.searchEditText).setTextIfChanged(searchInput.query)
    }

    override fun showClearSearchInput() {
        findViewById<ImageButton>(R.id.clearImageButton).setVisible()
    }

    override fun hideClearSearchInput() {
        findViewById<ImageButton>(R.id.clearImageButton).setGone()
    }

    override fun displayDebug() {
        startDebugActivity(context)
    }
}
