/*
 * Common URI contract shared by UriAudio, UriGif, UriImage and UriVideo, alongside their
 * media-type interfaces.
 */
package com.evtetra.tunemoji.model

interface UriMedia {
  val uri: String
}
