/*
 * Reports a sent clip as one clip event, then one tag event per clip tag.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipSent
import com.evtetra.tunemoji.analytics.TagSent
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.SendOption

fun Analytics.sendClipSent(clipContent: ClipContent, sendOption: SendOption) {
  sendEvent(ClipSent(clipContent.clip, sendOption))
  // A clip without tags yields only the clip event.
  clipContent.clip.tags.forEach { tag ->
    sendEvent(TagSent(tag, clipContent, sendOption))
  }
}
