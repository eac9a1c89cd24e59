/*
 * Wraps a single params string in its own object.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class GsonPostSearchParams (val params: String)
