/*
 * Screen destination keyed by a userId; data-class equality makes two instances with the same
 * userId equal.
 */
package com.evtetra.tunemoji.model

data class UploadedClipsScreen(
    val userId: String
) : Screen()
