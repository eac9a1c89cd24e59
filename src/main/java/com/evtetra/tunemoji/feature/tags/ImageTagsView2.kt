/*
 * Shows image tags as a horizontal scrolling list. While the view is attached to a window its
 * presenter holds it and pushes tag lists through showImageTags. Those lists replace the adapter's
 * items, and each tag is bound to an item view.
 */
package com.evtetra.tunemoji.feature.tags

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.feature.SimpleAdapter
import com.evtetra.tunemoji.model.ImageTag

import kotlin.jvm.JvmOverloads

/**
 * The layout manager and adapter are set in onFinishInflate, so this view expects to be inflated
 * from layout XML.
 */
class ImageTagsView2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ImageTagsPresenter.View {

    /**
     * Each view gets its own presenter, built on first attach.
     */
    private val presenter by lazy { provideImageTagsPresenter() }

    private val imageTagsAdapter by lazy {
        SimpleAdapter<ImageTag>(R.layout.item_view_image_tag2) { viewHolder, item ->
            (viewHolder.view as ImageTagItemView).initialize(item)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this@ImageTagsView2.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = imageTagsAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching here, matching the attach above, keeps the presenter from holding this view
        // while it is off screen.
        doNotInEditMode { presenter.detach(this) }
    }


    override fun showImageTags(imageTags: List<ImageTag>) {
        imageTagsAdapter.setItems(imageTags)
    }
}
