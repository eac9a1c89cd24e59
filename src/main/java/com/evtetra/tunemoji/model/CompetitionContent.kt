/*
 * Wraps a competition as content and uses the competition itself as contentId.
 */
package com.evtetra.tunemoji.model

data class CompetitionContent(
    val competition: Competition,
    override val contentContext: ContentContext
) : Content() {
    override val contentId: Competition = competition
}
