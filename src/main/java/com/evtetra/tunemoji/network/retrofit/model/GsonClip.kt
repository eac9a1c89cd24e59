package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Caption
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.noCaption
import com.evtetra.tunemoji.model.noClip
import com.evtetra.tunemoji.model.noClipStats
import com.evtetra.tunemoji.model.noRightsHolder

/**
 * GSON model.
 */
data class GsonClip(
    val id: String?,
    val title: String?,
    val tags: List<String>?,
    val assets: GsonClipAssets?,
    val stats: GsonStats?,
    val rights: String?
) {
    /**
     * A blank or null id, or null assets, yields noClip rather than a partial Clip. A blank rights
     * string also maps to noRightsHolder, while a blank title still becomes a Caption. Tags keep
     * order and duplicates.
     */
    fun toClip(): Clip = if (id.isNullOrBlank() || assets == null) noClip
    else Clip(
        id = ClipId(id),
        caption = title?.let { Caption(it) } ?: noCaption,
        image = assets.toImage(),
        video = assets.toVideo(),
        tags = tags?.map { TextTag(it) } ?: listOf(),
        stats = stats?.toClipStats() ?: noClipStats,
        rightsHolder = rights?.takeIf { it.isNotBlank() }?.let { RightsHolder(it) } ?: noRightsHolder
    )
}
