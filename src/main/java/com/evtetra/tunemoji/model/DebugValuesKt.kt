/*
 * Builds a fresh DebugValues with all four fields null on every access.
 */
@file:JvmName("DebugValuesKt")

package com.evtetra.tunemoji.model

val noDebugValues get() = DebugValues(null, null, null, null)
