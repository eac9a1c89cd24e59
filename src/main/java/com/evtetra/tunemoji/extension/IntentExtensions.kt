/*
 * Typed readers for Intent extras: they cast getSerializableExtra to the caller's type, optionally
 * fall back to a default, or turn a stored array into a List.
 */
package com.evtetra.tunemoji.extension

import android.content.Intent
import java.io.Serializable

// region SERIALIZABLE
fun <T : Serializable> Intent.getSerializableExtraAs(name: String): T? {
  return getSerializableExtra(name) as T?
}
fun <T : Serializable> Intent.getSerializableExtraAs(name: String, default: T): T {
  // The default is returned only when the extra is absent or null.
  return (getSerializableExtra(name) as T? ?: default)
}
// endregion


fun <T> Intent.getSerializableList(key: String): List<T> =
        (getSerializableExtra(key) as Array<T>).toList()
