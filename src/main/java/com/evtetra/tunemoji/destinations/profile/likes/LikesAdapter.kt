/*
 * Feeds pages of clips into a list of LikedClipView cards. DiffUtil matches clips by id, then by
 * equality. Each bound card passes a tap to the owner's listener as the clip id, and placeholder
 * rows stay hidden.
 */
package com.evtetra.tunemoji.destinations.profile.likes

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.Clip

// Clips are the same item when their ids match
val diffCallback = object : DiffUtil.ItemCallback<Clip>() {
    override fun areItemsTheSame(oldItem: Clip, newItem: Clip): Boolean =
        oldItem.clipId == newItem.clipId

    // Uses Clip's equals, so a change in any field it compares, such as the like state, rebinds
    // the card.
    override fun areContentsTheSame(oldItem: Clip, newItem: Clip): Boolean =
        oldItem == newItem
}

class LikesAdapter(
    private val onClickListener: (clipId: String) -> Unit
) : PagedListAdapter<Clip, ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cast in onBindViewHolder relies on this layout's root being a LikedClipView.
        return ViewHolder(parent.inflate(R.layout.liked_clip_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clip = getItem(position)
        (holder.view as LikedClipView).apply {
            // getItem returns null for placeholders that have not loaded yet; such a card is hidden
            // and has no click listener.
            if (clip != null) {

                holder.itemView.visibility = View.VISIBLE
                setClip(clip)

                holder.itemView.setOnClickListener {
                    onClickListener(clip.clipId)
                }
            } else {
                // INVISIBLE keeps the placeholder's slot in the grid. Clearing the listener stops
                // a recycled card from opening the clip it showed before.
                holder.itemView.visibility = View.INVISIBLE
                holder.itemView.setOnClickListener(null)
            }

        }
    }
}
