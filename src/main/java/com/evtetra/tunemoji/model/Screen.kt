/*
 * A sealed, serializable root, so subclasses stay within this module and package.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class Screen : Serializable
