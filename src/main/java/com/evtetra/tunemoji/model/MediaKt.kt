package com.evtetra.tunemoji.model

/**
 * -1 marks an unknown size, since a real byte count cannot be negative.
 */
val noSizeBytes = -1L

val noDimensions: Dimensions by lazy {
    Dimensions(
        width = 0,
        height = 0
    )
}

val noImage: Image by lazy {
    UriImage(
        uri = noMediaUri
    )
}

val noAudio: Audio by lazy {
    UriAudio(
        uri = noMediaUri
    )
}

val noVideo: Video by lazy {
    UriVideo(
        uri = noMediaUri
    )
}

/**
 * The same lazily built instance as noImage, typed as Visual.
 */
val noVisual: Visual by lazy {
    noImage
}

/**
 * A non-existent media URI (empty string).
 */
val noMediaUri = ""

/**
 * A non-existent, non-null media duration (ms).
 */
val noMediaDurationMs = -1L

/**
 * A non-existent, non-null [UriImage].
 */
val noUriImage: UriImage
    get() = UriImage(noMediaUri)

/**
 * Its preview image and visual both point at the empty-URI image.
 */
val noVisualPart: VisualPart by lazy {
    VisualPart(
        previewImage = noImage,
        visual = noVisual,
        visualPartSource = VisualPartSource.NONE,
        tags = emptySet()
    )
}

/**
 * Returns the [Media] URI if the [Media] is a [UriMedia] otherwise throws an
 * [IllegalArgumentException].
 */
fun Media.getMediaUri(): String {
    // Only UriMedia carries a URI; any other Media is rejected here.
    if (this is UriMedia) {
        return this.uri
    } else {
        throw IllegalArgumentException("Cannot create InputStream from $this")
    }
}
