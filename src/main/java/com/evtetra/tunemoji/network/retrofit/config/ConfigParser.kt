/*
 * Fetches the sharing-rights config and turns it into a map from each rights-holder key to the
 * share apps blacklisted for it.
 */
package com.evtetra.tunemoji.network.retrofit.config

import com.evtetra.tunemoji.model.PhoneApp
import io.reactivex.Observable
import retrofit2.Retrofit

class ConfigParser(retrofit: Retrofit) {

    private val service = retrofit.create(ConfigService::class.java)

    fun getConfig(): Observable<Map<String, List<PhoneApp>>> = service.getConfig().map {
        it.toRestrictedShareApps()
    }

}
