/*
 * Opens a clip's video as a stream and names its cache file. Only UriVideo can be read, through
 * the provided video input stream factory; any other video type throws IllegalArgumentException.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.data.network.provideVideoInputStreamFactory
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.UriVideo

import java.io.InputStream

fun Clip.getInputStream(): InputStream =
    when (this.video) {
      is UriVideo -> provideVideoInputStreamFactory().getInputStream(this.video.uri)
      else -> throw IllegalArgumentException("Video $this is not supported")
    }

/**
 * The cache file name of the clip's video.
 */
fun Clip.generateFileName(): String = videoFileName
