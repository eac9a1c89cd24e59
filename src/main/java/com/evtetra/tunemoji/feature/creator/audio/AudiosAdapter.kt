package com.evtetra.tunemoji.feature.creator.audio

import android.view.ViewGroup

import androidx.paging.PagedListAdapter

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.AudioClip

class AudiosAdapter : PagedListAdapter<AudioClip, ViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.audio_clip_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Requires the root of audio_clip_view to be an AudioClipView.
        val audioClipView = holder.view as AudioClipView
        // A null item, such as a paging placeholder, throws here.
        val audioClip = getItem(position)!!
        audioClipView.initialize(audioClip)
    }
}
