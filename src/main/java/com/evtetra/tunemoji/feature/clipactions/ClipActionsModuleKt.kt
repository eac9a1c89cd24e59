/*
 * Top-level lookups for the factories registered in ClipActionsModule; the JvmName fixes the Java
 * class name, and clipContent is passed through to the presenter factory.
 */
@file:JvmName("ClipActionsModuleKt")

package com.evtetra.tunemoji.feature.clipactions

import com.evtetra.tunemoji.model.ClipContent
import com.fenbeza.Shank

fun provideReportWriter(): ReportWriter = Shank.provideNew(ReportWriter::class.java)

fun provideExtraClipActionsPresenter(clipContent: ClipContent): ExtraClipActionsPresenter =
        Shank.provideNew(ExtraClipActionsPresenter::class.java, clipContent)
