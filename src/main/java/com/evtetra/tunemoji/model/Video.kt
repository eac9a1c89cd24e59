/*
 * Visual media that also carries a playback length in milliseconds.
 */
package com.evtetra.tunemoji.model

interface Video: Visual {
  val durationMs: Long
}
