/*
 * Reads a Serializable from a possibly null Bundle as the caller's type, falling back to a default
 * or null.
 */
package com.evtetra.tunemoji.extension

import android.os.Bundle

import java.io.Serializable

fun <T : Serializable> Bundle?.getSerializableAs(name: String, default: T): T =
    (this?.getSerializable(name) as T?) ?: default

fun <T : Serializable> Bundle?.getOptionalSerializableAs(name: String): T? =
    this?.getSerializable(name) as T?
