/*
 * Content tag for a Tag, named from its query, e.g. tag[jazz].
 */
package com.evtetra.tunemoji.model

data class TagContentTag(val tag: Tag) : ContentTag() {
    override val name = "tag[${tag.query}]"
}
