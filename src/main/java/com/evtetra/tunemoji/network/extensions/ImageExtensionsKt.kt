/*
 * Turns nullable URL strings from the server into model images and videos, mapping null to the
 * shared noImage or noVideo values rather than to null.
 */
@file:JvmName("ImageExtensionsKt")

package com.evtetra.tunemoji.network.extensions

import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.Video
import com.evtetra.tunemoji.model.noDimensions
import com.evtetra.tunemoji.model.noImage
import com.evtetra.tunemoji.model.noVideo

/**
 * Only null is filtered out: any non-null string, even a blank one, becomes a UriImage. For
 * example, image("a.png") gives a UriImage with noDimensions.
 */
fun image(url: String?, dimensions: Dimensions = noDimensions): Image =
    url?.let { UriImage(it, dimensions = dimensions) } ?: noImage

fun video(url: String?, dimensions: Dimensions = noDimensions): Video =
    url?.let { UriVideo(it, dimensions = dimensions) } ?: noVideo

/**
 * A picture URL as the server sends it, size unknown.
 */
fun String?.image(): Image = image(this)
