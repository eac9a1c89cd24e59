/*
 * Shows a horizontal, scrollable row of app send options for one clip, fed by a presenter.
 * initialize must run before the view is attached, because it creates both the presenter and the
 * adapter that attach and showAppSendOptions use. The presenter is attached and detached with the
 * window, and it pushes option lists back through showAppSendOptions.
 */
package com.evtetra.tunemoji.feature.send

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.BaseClickableAdapter
import com.evtetra.tunemoji.feature.ClickableViewHolder
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.ClipContent

import io.reactivex.subjects.PublishSubject

class AppSendOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr), AppSendOptionsPresenter.View {

    private lateinit var presenter: AppSendOptionsPresenter
    private lateinit var appSendOptionsAdapter: AppSendOptionsAdapter

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Must be called before attachment, because both lateinit fields are set only here and
     * attaching first would throw.
     */
    fun initialize(clipContent: ClipContent) {
        presenter = provideAppSendOptionsPresenter(clipContent.clip)
        appSendOptionsAdapter = AppSendOptionsAdapter(clipContent)
        adapter = appSendOptionsAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in layout editor previews, so the preview never touches the presenter.
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the attach above, so the presenter stops pushing lists to this view once it
        // leaves the window.
        doNotInEditMode { presenter.detach(this) }
    }

    override fun showAppSendOptions(appSendOptions: List<AppSendOption>) {
        appSendOptionsAdapter.setItems(appSendOptions)
        // Return to the first option whenever the list is replaced.
        scrollToPosition(0)
    }

    private class AppSendOptionsAdapter(private val clipContent: ClipContent)
        : BaseClickableAdapter<AppSendOption, ClickableViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int,
                                        clickSubject: PublishSubject<Pair<View, Int>>): ClickableViewHolder {
            return ClickableViewHolder(parent.inflate(
                    R.layout.item_view_app_send_option), clickSubject)
        }

        override fun onBindViewHolder(holder: ClickableViewHolder, position: Int) {
            // The item layout's root must be an AppSendOptionItemView, or this cast fails.
            val view = holder.view as AppSendOptionItemView
            view.initialize(getItem(position), clipContent.clip)
        }
    }
}
