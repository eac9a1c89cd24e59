/*
 * AudioClip data class whose six constructor properties all override members of the AudioClip
 * base.
 */
package com.evtetra.tunemoji.model

data class EffectAudioClip(override val id: String, override val name: String, override val audio: Audio, override val image: Image, override val tags: List<Tag>, override val message: String) : AudioClip()
