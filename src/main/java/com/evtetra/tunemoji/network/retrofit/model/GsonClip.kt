/*
 * Converts one parsed clip from the search index into a Clip and fills each missing field with a
 * fixed placeholder value. The assets object supplies both the thumbnail and the video.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.LikeState
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.noCaption
import com.evtetra.tunemoji.model.noClip
import com.evtetra.tunemoji.model.noClipStats
import com.evtetra.tunemoji.model.noPosition
import com.evtetra.tunemoji.model.noRightsHolder
import com.evtetra.tunemoji.model.noUser
import java.util.Date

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
     * A null or blank id, or missing assets, yields noClip, and after that check Kotlin
     * smart-casts both to non-null. Tags stay a list, so duplicates are kept, and blank rights
     * become noRightsHolder.
     */
    fun toClip(): Clip = if (id.isNullOrBlank() || assets == null) noClip
    else Clip(
        clipId = id,
        // The old search index knows no author, creation date or like of the reader.
        author = noUser,
        caption = title ?: noCaption,
        thumbnail = assets.toImage(),
        video = assets.toVideo(),
        tags = tags?.map { TextTag(it) } ?: listOf(),
        clipStats = stats?.toClipStats() ?: noClipStats,
        rightsHolder = rights?.takeIf { it.isNotBlank() } ?: noRightsHolder,
        dateCreated = Date(0),
        likeState = LikeState.NOT_LIKED_BY_ME,
        position = noPosition
    )
}
