/*
 * One page of clips paired with its paging metadata, and serializable.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Clips(val metadata: PagingMetadata, val clips: List<Clip>) : Serializable
