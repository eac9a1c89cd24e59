/*
 * Event post for a created clip, tagged with the clip_created type.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipCreatedEventPost(
        val clipId: String,
        override val localTime: String,
) : EventPost(EventTypePost.clip_created)
