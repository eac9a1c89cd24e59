/*
 * Runs code while catching any Exception, either discarding it or returning a default;
 * tryOrDefault and tryGet behave the same.
 */
package com.evtetra.tunemoji.extension

inline fun ignoreExceptions(action: () -> Unit) {
  try {
    action()
  } catch (ignore: Exception) {
  }
}

inline fun <T> tryOrDefault(default: T, get: () -> T): T = try {
  get()
} catch (ignore: Exception) {
  default
}

inline fun <T> tryGet(default: T, get: () -> T): T = try {
  get()
} catch (ignore: Exception) {
  default
}
