/*
 * Pages clips into ClipView rows, hands the shared mute flag to each row as it binds, and reports
 * taps by clip id.
 */
package com.evtetra.tunemoji.destinations.clips

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.profile.likes.diffCallback
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.Clip

class ClipsAdapter(private val onClickListener: (String) -> Unit): PagedListAdapter<Clip, ViewHolder>(diffCallback) {
    /**
     * This is read only when a row binds, so changing it leaves rows already on screen unchanged
     * until they bind again.
     */
    var isMuted = false

    fun getClip(position: Int): Clip {
        // The item at this position must already be loaded; a null item makes this throw.
        return getItem(position)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.clip_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view as ClipView
        val clip = getItem(position)

        // A null item leaves the row with its previous contents and no click listener.
        clip?.let {
            view.setClip(it, isMuted)
            holder.itemView.setOnClickListener {
                onClickListener(clip.clipId)
            }
        } ?: holder.itemView.setOnClickListener(null)
    }
}
