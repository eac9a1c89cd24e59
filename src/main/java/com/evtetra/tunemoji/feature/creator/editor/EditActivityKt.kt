/*
 * Defines the extra keys that EditActivity reads. Launches EditActivity for a result, with the
 * visual, audio, tags and source clip id stored under those keys; requestCode is handed to
 * startForResult unchanged.
 */
@file:JvmName("EditActivityKt")

package com.evtetra.tunemoji.feature.creator.editor

import android.content.Context
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.Visual

/**
 * These keys must match what EditActivity reads; a mismatch gives a fallback value or a crash in
 * the preview.
 */
internal const val EXTRA_VISUAL = "EXTRA_VISUAL"
internal const val EXTRA_AUDIO = "EXTRA_AUDIO"
internal const val EXTRA_TAGS = "EXTRA_TAGS"
internal const val EXTRA_CLIP_ID = "EXTRA_CLIP_ID"

fun Context.startCreateActivityForResult(requestCode: Int, visual: Visual, audio: Audio, tags: List<Tag>, audioSourceClipId: String) =
        ActivityStarter(this, EditActivity::class)
                .extra(EXTRA_VISUAL, visual)
                .extra(EXTRA_AUDIO, audio)
                .extra(EXTRA_TAGS, tags)
                .extra(EXTRA_CLIP_ID, audioSourceClipId)
                .startForResult(requestCode)
