/*
 * Retrofit endpoint for the sharing-rights config, which ConfigParser reads.
 */
package com.evtetra.tunemoji.network.retrofit.config

import com.evtetra.tunemoji.network.retrofit.model.GsonConfig
import io.reactivex.Observable
import retrofit2.http.GET

interface ConfigService {

    @GET("sharing_rights")
    fun getConfig(): Observable<GsonConfig>

}
