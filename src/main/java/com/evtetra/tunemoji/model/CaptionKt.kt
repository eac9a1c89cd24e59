/*
 * Shared placeholder Caption with empty text, built lazily on first access, then reused.
 */
@file:JvmName("CaptionKt")

package com.evtetra.tunemoji.model

val noCaption : Caption by lazy {
    Caption("")
}
