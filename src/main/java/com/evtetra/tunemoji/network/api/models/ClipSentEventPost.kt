/*
 * Event payload reporting a clip sent to a destination, typed clip_sent.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipSentEventPost(
    val clipId: String,
    override val localTime: String,
    val destination: String
) : EventPost(EventTypePost.clip_sent)
