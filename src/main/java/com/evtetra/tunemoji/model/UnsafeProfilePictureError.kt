/*
 * Data-free singleton Error subtype; it is one shared instance, so checks can compare by identity
 * or type.
 */
package com.evtetra.tunemoji.model

object UnsafeProfilePictureError : Error()
