/*
 * Number formatting helpers: compact suffixed strings and locale-grouped full strings for counts,
 * plus linear interpolation and clamping.
 */
package com.evtetra.tunemoji.extension

import java.text.NumberFormat
import kotlin.math.ln
import kotlin.math.pow

private val numberFormat: NumberFormat by lazy {
  NumberFormat.getNumberInstance()
}

fun Int.asHumanReadable(): String = toLong().asHumanReadable()

fun Int.asHumanReadableFull(): String =
  numberFormat.format(this)

fun Long.asHumanReadable(): String {
    if (this < 1000) return "" + this

    // The exponent is the floor of the base-1000 logarithm, so 1500 gives 1 and prints "1.5k", and
    // 2500000 gives 2 and prints "2.5M".
    val exp = (ln(this.toDouble()) / ln(1000.0)).toInt()

    return String.format("%.1f%c", this / 1000.0.pow(exp.toDouble()), "kMGTPE"[exp - 1])
}

/**
 * Linear: progress 0 gives from, 1 gives to, 0.5 the middle.
 */
fun interpolate(from: Float, to: Float, progress: Float): Float = from + (to - from) * progress

/**
 * value held within min..max.
 */
fun between(min: Int, max: Int, value: Int): Int = value.coerceIn(min, max)
