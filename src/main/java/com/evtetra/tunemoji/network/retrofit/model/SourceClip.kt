/*
 * Clip reference whose id defaults to null, so SourceClip() carries no id.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class SourceClip(val id: String? = null)
