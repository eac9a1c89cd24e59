/*
 * Two-value audio setting, muted or full, with nothing between.
 */
package com.evtetra.tunemoji.model

enum class AudioState{
    MUTE, FULL
}
