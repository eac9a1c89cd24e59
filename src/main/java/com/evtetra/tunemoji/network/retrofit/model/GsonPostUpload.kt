/*
 * Holds a caption and tag names; source takes a fixed default when it is omitted.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class GsonPostUpload(val caption: String, val tags: List<String>, val source: String = "SoundGif-Android")
