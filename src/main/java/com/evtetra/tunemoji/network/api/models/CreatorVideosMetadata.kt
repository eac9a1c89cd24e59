/*
 * Paging counts that come with a page of creator videos.
 */
package com.evtetra.tunemoji.network.api.models

data class CreatorVideosMetadata(
    val totalCount: Int,
    val count: Int,
    val offset: Int,
)
