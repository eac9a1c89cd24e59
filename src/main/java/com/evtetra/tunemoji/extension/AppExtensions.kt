/*
 * Helpers that read the grid column count from resources, run an action while swallowing any
 * Exception, and perform an unchecked cast.
 */
package com.evtetra.tunemoji.extension

import android.content.Context

import com.evtetra.tunemoji.R

fun getGridColumnCount(context: Context): Int =
    context.resources.getInteger(R.integer.grid_column_count)

fun tryAndIgnoreException(action: () -> Unit) {
  try {
    action()
  } catch (ignore: Exception) {
  }
}

inline fun <T> Any.cast(): T = this as T
