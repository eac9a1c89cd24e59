/*
 * Serializable wrapper that gives a locale code string its own type.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class LocaleCode(val code: String) : Serializable
