/*
 * Serializable sealed base type for tag filters; it declares no members.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class TagFilter : Serializable
