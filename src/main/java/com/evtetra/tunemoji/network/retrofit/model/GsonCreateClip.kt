/*
 * Carries a single string id and has no conversion logic.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class GsonCreateClip(val id: String)
