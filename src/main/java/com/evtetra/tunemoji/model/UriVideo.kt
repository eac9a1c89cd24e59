/*
 * Video located by a URI; size, dimensions and duration fall back to noSizeBytes, noDimensions and
 * noMediaDurationMs.
 */
package com.evtetra.tunemoji.model

data class UriVideo(
  override val uri: String,
  override val size: Long = noSizeBytes,
  override val dimensions: Dimensions = noDimensions,
  override val durationMs: Long = noMediaDurationMs
) : Video, UriMedia
