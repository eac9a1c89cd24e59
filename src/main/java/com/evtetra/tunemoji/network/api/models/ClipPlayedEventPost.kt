/*
 * Event post for a played clip with its loop count, tagged clip_played.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipPlayedEventPost(
        val clipId: String,
        override val localTime: String,
        val loopCount: Int,
) : EventPost(EventTypePost.clip_played)
