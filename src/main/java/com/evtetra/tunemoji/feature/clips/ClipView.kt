/*
 * Contract for views that render a single clip passed to setClip.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.model.Clip

interface ClipView {

    fun setClip(clip: Clip)

}
