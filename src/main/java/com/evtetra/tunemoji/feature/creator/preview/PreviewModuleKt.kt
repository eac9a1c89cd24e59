/*
 * Asks Shank for a PreviewPresenter, passing visual and audio in the order that PreviewModule's
 * factory lambda takes them.
 */
@file:JvmName("PreviewModuleKt")

package com.evtetra.tunemoji.feature.creator.preview

import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Visual
import com.fenbeza.Shank

fun providePreviewPresenter(visual: Visual, audio: Audio): PreviewPresenter = Shank.provideNew(PreviewPresenter::class.java, visual, audio)
