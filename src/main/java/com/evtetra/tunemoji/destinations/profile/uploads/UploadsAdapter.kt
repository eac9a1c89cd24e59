/*
 * Feeds pages of clips into a grid, binds each one to an UploadedClipView and passes the clip's id
 * to the supplied callback when its cell is tapped.
 */
package com.evtetra.tunemoji.destinations.profile.uploads

import android.view.ViewGroup

import androidx.paging.PagedListAdapter

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.profile.likes.diffCallback
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.Clip

class UploadsAdapter(private val onClickListener: (String) -> Unit) : PagedListAdapter<Clip, ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.uploaded_clip_view))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view as UploadedClipView
        // A null item from getItem, such as a placeholder, is left unbound and gets no new click
        // listener.
        getItem(position)?.let { clip ->
            view.setClip(clip)
            holder.itemView.setOnClickListener {
                onClickListener(clip.clipId)
            }
        }
    }
}
