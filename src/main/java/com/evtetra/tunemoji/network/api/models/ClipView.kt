/*
 * Maps a network clip record into the app's Clip model, handing each nested view (author, assets,
 * stats, like state) to its own converter and parsing the creation date.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.data.network.tunemoji.parseTuneMojiDate
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.Position
import com.evtetra.tunemoji.model.TextTag

data class ClipView(
    val id: String,
    val caption: String,
    val url: String,
    val dateCreated: String,
    val rights: String,
    val author: AuthorView,
    val tags: List<String>,
    val stats: Stats,
    val assets: Assets,
    val attributions: Attributions,
    val likeState: LikeStateView
) {
    /**
     * The caller supplies the position because the record holds no index of its own; a caption of
     * exactly "untitled" becomes an empty string.
     */
    fun toClip(position: Position) = Clip(
        clipId = id,
        author = author.toUser(),
        caption = caption.takeIf { it != "untitled" } ?: "",
        thumbnail = assets.toThumbnail(),
        video = assets.toVideo(),
        tags = tags.map { TextTag(it) },
        clipStats = stats.toClipStats(),
        rightsHolder = rights,
        dateCreated = dateCreated.parseTuneMojiDate(),
        likeState = likeState.toLikeState(),
        position = position
    )
}
