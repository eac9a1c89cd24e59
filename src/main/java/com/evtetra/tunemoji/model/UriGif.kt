/*
 * GIF located by a URI; size and dimensions fall back to noSizeBytes and noDimensions when
 * omitted.
 */
package com.evtetra.tunemoji.model

data class UriGif(
  override val uri: String,
  override val size: Long = noSizeBytes,
  override val dimensions: Dimensions = noDimensions
) : Gif, UriMedia
