/*
 * A LinearLayout acting as the view for AudioClipsSearchPresenter, turning the queryEditText into
 * Rx streams and writing the presenter's query back into it. The presenter is attached when the
 * view joins a window and detached when it leaves. Searches fire only on the keyboard's search
 * action. Clearing is never signalled, and the clear-button callbacks do nothing.
 */
package com.evtetra.tunemoji.feature.creator.audio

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

class AudioSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),
    AudioClipsSearchPresenter.View {
    /**
     * Built on first access, so a view that is only constructed, or is shown in edit mode, never
     * creates a presenter.
     */
    private val presenter by lazy { provideAudioClipsSearchPresenter() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is attached and detached only through doNotInEditMode.
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun searchRequests(): Observable<Unit> {
        val editText = findViewById<EditText>(R.id.queryEditText)
        // editorActions emits the action id of each editor action, and only IME_ACTION_SEARCH
        // passes. The map hides the keyboard as a side effect, and its Unit result becomes the
        // emitted value.
        return editText.editorActions()
            .filter { it == EditorInfo.IME_ACTION_SEARCH }
            .map {
                hideKeyboard()
            }
    }

    override fun searchInputChanges(): Observable<Query> {
        val editText = findViewById<EditText>(R.id.queryEditText)
        // RxBinding's textChanges emits the current text on subscribe and then each edit, each
        // copied to a String inside a TextQuery.
        return editText.textChanges().map { TextQuery(it.toString()) }
    }

    /**
     * Emits nothing and never completes, so no clear request ever reaches the presenter from this
     * view.
     */
    override fun searchClears(): Observable<Unit> = Observable.never()

    override fun showSearchInput(searchInput: Query) {
        val editText = findViewById<EditText>(R.id.queryEditText)
        editText.setTextIfChanged(searchInput.query)
    }

    override fun showClearSearchInput() {}

    override fun hideClearSearchInput() {}
}
