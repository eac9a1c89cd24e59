/*
 * Analytics event for a change in a clip's favorite state: it is named liked or unliked according
 * to whether the clip's id appears in the given favorites list.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.Content

data class ClipFavoriteChanged(val clipContent: ClipContent, val favoriteClipIds: List<ClipId>) : ValueAnalyticsEvent {

    val isFavorite = favoriteClipIds.contains(ClipId(clipContent.clip.clipId))

    override val name = if (isFavorite) "clip_liked" else "clip_unliked"

    override val attributes = commonAttributes() + (clipContent as Content).attributes()

    /**
     * The value is the number of favorite ids, so a list of three ids gives 3.
     */
    override val value = favoriteClipIds.size

}
