/*
 * Shorthand that passes this scope to Shank.with and returns the result.
 */
package com.evtetra.tunemoji.extension

import com.fenbeza.Scope
import com.fenbeza.Shank

fun Scope.shank() = Shank.with(this)
