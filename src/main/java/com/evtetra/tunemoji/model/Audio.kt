/*
 * Media that also exposes its duration in milliseconds.
 */
package com.evtetra.tunemoji.model

interface Audio : Media {

    val durationMs: Long
}
