/*
 * Adapts a list of Content items for a staggered grid, using each item's layout resource id as its
 * view type. That id flows from getItemViewType into onCreateViewHolder, which inflates it
 * directly, and onBindViewHolder then hands the item to the inflated view through ContentView.
 */
package com.evtetra.tunemoji.feature.content

import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.BaseAdapter
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.RateAppContent

class ContentsAdapter : BaseAdapter<Content, ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The when is an expression without an else branch, so the compiler requires it to cover
        // every Content subtype.
        return when (item) {
            is ClipContent -> R.layout.item_view_inline_clip_content
            is RateAppContent -> R.layout.item_view_rate_app_content
            is CompetitionContent -> R.layout.item_view_competition_content
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(viewType)
        // Rate-app and competition cards span all grid columns, while clips take a single column.
        if (viewType == R.layout.item_view_rate_app_content || viewType == R.layout.item_view_competition_content) {
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The root of each inflated layout must implement ContentView, or this unchecked cast
        // fails at bind time.
        when (val item = getItem(position)) {
            is ClipContent -> (holder.view as ContentView<Content>).initialize(item)
            is RateAppContent -> (holder.view as ContentView<Content>).initialize(item)
            is CompetitionContent -> (holder.view as ContentView<Content>).initialize(item)
        }
    }

}
