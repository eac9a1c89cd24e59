/*
 * Provides an empty competition with epoch dates, a blank title, and noTag and noImage for its tag
 * and images.
 */
@file:JvmName("CompetitionKt")

package com.evtetra.tunemoji.model

import java.util.Date

/**
 * Built once on first access, so every caller shares the same instance.
 */
val noCompetition: Competition by lazy {
    Competition(
        startDate = Date(0),
        endDate = Date(0),
        title = "",
        color = 0,
        visualQueries = setOf(),
        audioQueries = setOf(),
        tag = noTag,
        otherTags = setOf(),
        bigFeedImage = noImage,
        smallFeedImage = noImage,
        explanationImage = noImage
    )
}
