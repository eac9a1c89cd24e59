/*
 * Turns a push payload's string map into a Notification model, returning NoNotification whenever
 * nothing should be shown. Maps with an "ll" key are copied into a LocalyticsNotification. Maps
 * with a "tunemoji" key are decoded with Gson, and an upload type only starts a background refresh
 * through the injected DataRefresher.
 */
package com.evtetra.tunemoji.feature.notifications

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.datasource.DataRefresher
import com.evtetra.tunemoji.model.LocalyticsNotification
import com.evtetra.tunemoji.model.NoNotification
import com.evtetra.tunemoji.model.Notification
import com.google.gson.Gson
import io.reactivex.Single

class NotificationParser(
    private val appUserClipsDataRefresher: DataRefresher,
    private val schedulers: RxSchedulers
) {

    fun parse(data: Map<String, String>?): Notification {
        if (data == null) {
            return NoNotification
        }

        // The "ll" check comes first, so a map holding both keys becomes a LocalyticsNotification.
        val notification = when {
            data.containsKey("ll") ->
                LocalyticsNotification(hashMapOf(*data.map { it.key to it.value }.toTypedArray()))

            data.containsKey("tunemoji") -> parseTunemojiNotification(data)

            else -> NoNotification
        }

        return notification
    }

    private fun parseTunemojiNotification(data: Map<String, String>): Notification {
        val rawNotification = data["tunemoji"]
        if (rawNotification.isNullOrBlank()) {
            return NoNotification
        }

        val gsonNotification: GsonNotification
        try {
            gsonNotification = Gson().fromJson(rawNotification, GsonNotification::class.java)
        } catch (e: Exception) {
            return NoNotification
        }

        // An uploaded clip only triggers a refresh of the user's clips; no notification is shown
        if (gsonNotification.type == "upload" && !gsonNotification.clip_id.isNullOrBlank()) {
            // observeOn moves the refresh onto the io scheduler, so parse returns at once without
            // waiting for it.
            Single.just(Unit)
                .observeOn(schedulers.io)
                .subscribe { _ -> appUserClipsDataRefresher.refresh() }
        }

        // Every path through this method ends in NoNotification, upload or not.
        return NoNotification
    }

    private data class GsonNotification(val type: String?, val clip_id: String?)
}
