/*
 * Shows paged search results as small clip views, diffing pages with the shared diffCallback and
 * passing a tapped row's clip id to the supplied listener.
 */
package com.evtetra.tunemoji.destinations.search.clips

import android.view.ViewGroup

import androidx.paging.PagedListAdapter

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.profile.likes.diffCallback
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.feature.clips.ClipView
import com.evtetra.tunemoji.model.Clip

class ClipsSearchAdapter(
    private val onClickListener: (clipId: String) -> Unit
) : PagedListAdapter<Clip, ViewHolder>(
    diffCallback
) {
    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.small_clip_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null items are left unbound, so the holder keeps its previous clip but has no listener.
        val clip = getItem(position)

        clip?.let {
            (holder.view as ClipView).setClip(it)
            // Set on every bind because holders are recycled across positions, and a listener left
            // from an earlier bind would report another clip's id.
            holder.itemView.setOnClickListener { _ -> onClickListener(it.clipId) }
        } ?: holder.itemView.setOnClickListener(null)
    }
}
