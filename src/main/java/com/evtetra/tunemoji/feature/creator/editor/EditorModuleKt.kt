/*
 * Gets the CaptionPresenter through getWithThisScope on the activity's scope, as a singleton built
 * from the visual, audio, tags and source clip id.
 */
@file:JvmName("EditorModuleKt")

package com.evtetra.tunemoji.feature.creator.editor

import android.app.Activity
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.Visual
import fenbeza.com.shankandroid.getWithThisScope

fun Activity.provideCaptionPresenter(visual: Visual, audio: Audio, tags: List<Tag>, audioSourceClipId: String): CaptionPresenter =
        getWithThisScope<Activity>().provideSingleton(CaptionPresenter::class.java,
                visual, audio, tags, audioSourceClipId)
