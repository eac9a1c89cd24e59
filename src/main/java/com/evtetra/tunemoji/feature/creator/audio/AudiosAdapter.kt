/*
 * A paging adapter for AudioClip rows. Each row inflates audio_clip_view and hands the clip at its
 * position to that AudioClipView, while diffCallback decides which rows change as new paged lists
 * arrive.
 */
package com.evtetra.tunemoji.feature.creator.audio

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.AudioClip

/**
 * Clips with the same id are the same row; full equality decides whether that row is bound again.
 */
private val diffCallback = object : DiffUtil.ItemCallback<AudioClip>() {
    override fun areItemsTheSame(oldItem: AudioClip, newItem: AudioClip): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AudioClip, newItem: AudioClip): Boolean =
        oldItem == newItem
}

class AudiosAdapter : PagedListAdapter<AudioClip, ViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.audio_clip_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast relies on audio_clip_view's root being an AudioClipView.
        val audioClipView = holder.view as AudioClipView
        // getItem returns null for a placeholder that has not loaded yet, and the !! throws in
        // that case.
        val audioClip = getItem(position)!!
        audioClipView.initialize(audioClip)
    }
}
