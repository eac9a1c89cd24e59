/*
 * Serializable offset and limit pair describing one page window.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Paging(val offset: Int, val limit: Int) : Serializable
