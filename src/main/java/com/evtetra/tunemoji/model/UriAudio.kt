/*
 * Audio located by a URI; size and duration fall back to noSizeBytes and noMediaDurationMs when
 * omitted.
 */
package com.evtetra.tunemoji.model

data class UriAudio(
  override val uri: String,
  override val size: Long = noSizeBytes,
  override val durationMs: Long = noMediaDurationMs
) : Audio, UriMedia
