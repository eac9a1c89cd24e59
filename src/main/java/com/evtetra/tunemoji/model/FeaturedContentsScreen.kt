/*
 * Single shared Screen instance that carries no data, so every reference is the same object.
 */
package com.evtetra.tunemoji.model

object FeaturedContentsScreen : Screen()
