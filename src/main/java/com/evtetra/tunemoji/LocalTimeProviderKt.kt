/*
 * Turns a LocalTimeProvider into a function that reads a fresh time on every call.
 */
@file:JvmName("LocalTimeProviderKt")

package com.evtetra.tunemoji

import java.util.Date

fun LocalTimeProvider.function(): () -> Date = { this.localTime }
