package com.evtetra.tunemoji.model

data class ClipContent(
    val clip: Clip, override val contentContext: ContentContext
) : Content() {
    /**
     * Stored once from clip and left out of equals, hashCode and copy parameters.
     */
    override val contentId = clip.clipId

    //Convenience
    val dimensions get() = clip.video.dimensions
    val authorPhoto get() = clip.author.photo
    /**
     * Reads username, unlike Clip.authorUsername, which reads displayUsername.
     */
    val authorUsername get() = clip.author.username
    val sendCount get() = clip.clipStats.sendCount
    val playCount get() = clip.clipStats.viewCount
    val likeCount get() = clip.clipStats.likeCount
    val thumbnail get() = clip.thumbnail
    val author get() = clip.author
    val authorUserId get() = author.userId
    val dateCreated get() = clip.dateCreated

    /**
     * The same clip with one more tag in its context, so analytics can tell how it came to be
     * shown (expanded, long-pressed...).
     */
    fun withContentTag(contentTag: ContentTag): ClipContent =
        copy(contentContext = contentContext.copy(contentTags = contentContext.contentTags + contentTag))
}

