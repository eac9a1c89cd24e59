/*
 * Holds the first start date and the app feedback answer with its date, as one serializable
 * record.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable
import java.util.Date

data class UserVariables(
        val firstStartDate: Date,
        val appFeedbackAnswer: AppFeedbackAnswer,
        val appFeedbackAnswerDate: Date
) : Serializable
