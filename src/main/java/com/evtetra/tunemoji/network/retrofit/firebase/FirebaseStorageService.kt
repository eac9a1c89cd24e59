/*
 * Fetches the competition list from storage and reduces it to a single Competition, using the
 * first entry or noCompetition.
 */
package com.evtetra.tunemoji.network.retrofit.firebase

import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.noCompetition

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Locale

import retrofit2.Retrofit

class FirebaseStorageService(retrofit: Retrofit) {

    private val retrofitService = retrofit.create(RetrofitFirebaseStorageService::class.java)

    /**
     * If the list is empty, the safe call skips toCompetition and the date format is never built.
     * The result is then noCompetition rather than an error.
     */
    fun getCompetition(): Single<Competition> =
        retrofitService.getCompetitions().map {
            // Dates are parsed with a format built in the device's default locale.
            it.firstOrNull()?.toCompetition(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            ) ?: noCompetition
        }
}
