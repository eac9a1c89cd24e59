/*
 * Single shared Screen instance that has no fields of its own.
 */
package com.evtetra.tunemoji.model

object ClipScreen: Screen()
