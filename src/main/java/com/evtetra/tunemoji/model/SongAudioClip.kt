/*
 * Song-backed AudioClip: it overrides the six inherited properties and adds artists and trackName,
 * and all eight count in data-class equality.
 */
package com.evtetra.tunemoji.model

data class SongAudioClip(
    override val id: String,
    override val name: String,
    override val audio: Audio,
    override val image: Image,
    override val tags: List<Tag>,
    override val message: String,
    val artists: String,
    val trackName: String,
) : AudioClip()
