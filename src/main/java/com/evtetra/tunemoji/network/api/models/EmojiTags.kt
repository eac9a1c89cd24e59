/*
 * Converts each emoji tag result, in list order, to an ImageTag.
 */
package com.evtetra.tunemoji.network.api.models

data class EmojiTags(
    val results: List<EmojiTag>,
) {
    fun toEmojiTags() = results.map { t -> t.toImageTag() }
}
