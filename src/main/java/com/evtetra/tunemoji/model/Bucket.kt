/*
 * Serializable wrapper around one integer; data-class equality compares by that value.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Bucket(val value: Int) : Serializable
