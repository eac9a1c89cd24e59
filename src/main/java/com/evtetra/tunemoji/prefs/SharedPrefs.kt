/*
 * Stores UserVariables in the app's default SharedPreferences and reads them back.
 * setUserVariables writes both dates as epoch milliseconds and the feedback answer as its enum
 * ordinal. getUserVariables turns those numbers back into Dates and an AppFeedbackAnswer. The
 * preferences object is created lazily on first use, and each write goes through its own editor
 * with apply(), which saves in the background.
 */
package com.evtetra.tunemoji.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.evtetra.tunemoji.model.AppFeedbackAnswer
import com.evtetra.tunemoji.model.UserVariables
import java.util.Date

class SharedPrefs(context: Context) {

    private fun <T> tryGet(defaultIfFails: T, get: () -> T) = try {
        get()
    } catch (_: Exception) {
        defaultIfFails
    }

    //region user variables
    private val KEY_FIRST_LAUNCH_TIME = "first_launch_time"
    private val KEY_APP_FEEDBACK_ANSWER = "app_feedback_answer"
    private val KEY_LATER_APP_FEEDBACK_LATER_ANSWER_TIMESTAMP = "app_feedback_later_answer_timestamp"

    fun setUserVariables(userVariables: UserVariables){
        setLong(KEY_FIRST_LAUNCH_TIME, userVariables.firstStartDate.time)
        // The ordinal is stored, so reordering AppFeedbackAnswer constants changes how saved
        // values read back.
        setInt(KEY_APP_FEEDBACK_ANSWER, userVariables.appFeedbackAnswer.ordinal)
        setLong(KEY_LATER_APP_FEEDBACK_LATER_ANSWER_TIMESTAMP, userVariables.appFeedbackAnswerDate.time)
    }

    /**
     * A missing key reads as 0, which gives the epoch for both dates and the first
     * AppFeedbackAnswer constant. A stored ordinal beyond the current constants throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getUserVariables() =
        UserVariables(
            Date(getLong(KEY_FIRST_LAUNCH_TIME, 0)),
            AppFeedbackAnswer.values()[getInt(KEY_APP_FEEDBACK_ANSWER, 0)],
            Date(getLong(KEY_LATER_APP_FEEDBACK_LATER_ANSWER_TIMESTAMP, 0)))

    //endregion

    //region helper methods
    private val preferenceManager: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * A null value removes the key instead of storing it.
     */
    private fun setLong(key: String, value: Long?) = value?.let {
        preferenceManager.edit().putLong(key, value).apply()
    } ?: preferenceManager.edit().remove(key).apply()

    private fun getLong(key: String, defaultValue: Long) =
        preferenceManager.getLong(key, defaultValue)

    /**
     * Returns null when the key is absent, so a stored 0 stays distinct from no value.
     */
    private fun getLongMaybe(key: String) = if (!preferenceManager.contains(key)) null
    else preferenceManager.getLong(key, 0)

    private fun setInt(key: String, value: Int?) = value?.let {
        preferenceManager.edit().putInt(key, value).apply()
    } ?: preferenceManager.edit().remove(key).apply()

    private fun getInt(key: String, defaultValue: Int) =
        preferenceManager.getInt(key, defaultValue)

    private fun getIntMaybe(key: String) = if (!preferenceManager.contains(key)) null
    else preferenceManager.getInt(key, 0)

    private fun setString(key: String, value: String?) = value?.let {
        preferenceManager.edit().putString(key, value).apply()
    } ?: preferenceManager.edit().remove(key).apply()

    private fun getString(key: String, defaultValue: String?) =
        preferenceManager.getString(key, defaultValue)

    private fun getStringMaybe(key: String) = if (!preferenceManager.contains(key)) null
    else preferenceManager.getString(key, "")
    //endregion
}
