/*
 * Supplies the search text field to SearchBehavior through VisualSearchPresenter, attaching on
 * window attach and detaching on detach outside edit mode. Every text edit is emitted as a
 * TextQuery, and a keyboard search action is emitted as a search request after the keyboard is
 * hidden. The presenter writes queries back through showSearchInput. The view has no clear
 * control, so clears never emit and the clear-input callbacks do nothing.
 */
package com.evtetra.tunemoji.feature.creator.visual

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.setTextIfChanged
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.TextQuery
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable

class VisualSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), VisualSearchPresenter.View {

    private val presenter by lazy { provideVisualSearchPresenter() }

    private val queryEditText: EditText get() = findViewById(R.id.queryEditText)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    /**
     * Editor actions other than IME_ACTION_SEARCH are dropped, and map runs hideKeyboard for its
     * side effect, emitting its Unit result.
     */
    override fun searchRequests(): Observable<Unit> = queryEditText.editorActions().filter { it == EditorInfo.IME_ACTION_SEARCH }.map { hideKeyboard() }

    /**
     * Each change, including the field's current text on subscription, becomes a TextQuery of the
     * raw text with no trimming.
     */
    override fun searchInputChanges(): Observable<Query> = queryEditText.textChanges().map { TextQuery(it.toString()) }

    override fun searchClears(): Observable<Unit> = Observable.never()

    override fun showClearSearchInput() = Unit

    override fun hideClearSearchInput() = Unit

    override fun showSearchInput(searchInput: Query) = queryEditText.setTextIfChanged(searchInput.query)
}
