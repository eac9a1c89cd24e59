/*
 * Event value carrying the clip whose playback has been requested.
 */
package com.evtetra.tunemoji.events

import com.evtetra.tunemoji.model.Clip

data class ClipPlayRequested(val clip: Clip)
