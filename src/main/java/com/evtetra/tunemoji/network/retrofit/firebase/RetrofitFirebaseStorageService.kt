/*
 * Retrofit definition of the one GET call that returns the competition list as JSON.
 */
package com.evtetra.tunemoji.network.retrofit.firebase

import com.evtetra.tunemoji.network.retrofit.firebase.model.GsonCompetition

import io.reactivex.Single

import retrofit2.http.GET

interface RetrofitFirebaseStorageService {

    /**
     * The relative path goes through the Retrofit instance's base URL.
     */
    @GET("competition%2Fcompetitionv2.json?alt=media")
    fun getCompetitions(): Single<List<GsonCompetition>>
}
