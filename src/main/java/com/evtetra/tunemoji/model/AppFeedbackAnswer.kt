/*
 * Six answer constants; their declaration order sets each one's ordinal.
 */
package com.evtetra.tunemoji.model

enum class AppFeedbackAnswer {
    NOTHING,
    LIKE,
    NOT_LIKE,
    RATE_NOW,
    RATE_LATER,
    RATE_NEVER,
}
