package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.BusinessConstants

/**
 * The receiver is appended as is, with no encoding.
 */
fun String.createShareUrl(): String = "${BusinessConstants.CLIP_SHARE_BASE_URL}$this"
