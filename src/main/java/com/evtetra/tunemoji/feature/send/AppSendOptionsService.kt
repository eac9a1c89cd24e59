/*
 * Turns the supported apps for an input string into send options, pairing each app with a send
 * type. The app lookup is injected as a function that returns a Single, and the mapping runs
 * inside that Single.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.SendType
import com.evtetra.tunemoji.model.SupportedApp
import com.mvcoding.mvp.DataService
import io.reactivex.Single

class AppSendOptionsService(
        private val getSupportedApps: (String) -> Single<List<SupportedApp>>
) : DataService<String, List<AppSendOption>> {

    override fun run(input: String): Single<List<AppSendOption>> = getSupportedApps(input).map { it.toAppSendOptions() }

    private fun List<SupportedApp>.toAppSendOptions(): List<AppSendOption> = map { AppSendOption(it, it.getSendType()) }

    /**
     * Example: an app whose phoneApp is FACEBOOK_LITE gets SendType.URL, and an app with any other
     * PhoneApp value gets FILE.
     */
    private fun SupportedApp.getSendType(): SendType = when(phoneApp) {
        PhoneApp.FACEBOOK, PhoneApp.FACEBOOK_LITE -> SendType.URL
        else -> SendType.FILE
    }
}
