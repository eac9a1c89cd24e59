package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * Contains common functionality for media items.
 */
interface Media : Serializable {
    /**
     * The size, in bytes, of the resource the [Media] points to.
     */
    val size: Long
}
