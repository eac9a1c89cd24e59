/*
 * Builds a clip's share link by appending its clip id to the share base URL; every overload ends
 * in String.createShareUrl.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.model.ClipContent

fun String.createShareUrl(): String = "${BusinessConstants.CLIP_SHARE_BASE_URL}$this"

@JvmName("createShareUrlOf")
fun createShareUrl(clipId: String): String = clipId.createShareUrl()

fun ClipContent.createShareUrl(): String = clip.clipId.createShareUrl()
