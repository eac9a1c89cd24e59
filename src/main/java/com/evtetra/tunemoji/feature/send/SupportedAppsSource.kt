/*
 * Builds the list of apps the user can send to: each PhoneApp the exists check accepts, minus
 * those the restricted source lists for the given rights holder, each paired with its name and
 * icon. The installed set is worked out once per subscription, while the restricted source may
 * emit again, so combineLatest rebuilds the list on each restriction update.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.RestrictedPhoneApps
import com.evtetra.tunemoji.model.SupportedApp
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class SupportedAppsSource(
    private val exists: (PhoneApp) -> Boolean,
    private val getName: (PhoneApp) -> String,
    private val getIcon: (PhoneApp) -> Image,
    private val restrictedPhoneAppsSource: () -> Observable<RestrictedPhoneApps>
) {

    /**
     * Emits nothing until the restricted source has emitted at least once, and each later emission
     * calls getName and getIcon again for every kept app.
     */
    fun data(parameter: String): Observable<List<SupportedApp>> =
        Observable.combineLatest(
            existingAppsOnPhone(),
            restrictedPhoneAppsSource(),
            BiFunction { existingSupportedAppApps: List<PhoneApp>, restrictedPhoneApps: RestrictedPhoneApps ->
                nonRestrictedSupportedApps(parameter, existingSupportedAppApps, restrictedPhoneApps)
            }
        ).map { appsOnPhone -> appsOnPhone.map { app -> SupportedApp(app, getName(app), getIcon(app)) } }

    private fun existingAppsOnPhone(): Observable<List<PhoneApp>> =
        Observable.just(PhoneApp.values().asList<PhoneApp>()).map { phoneApps -> phoneApps.filter { exists(it) } }

    private fun nonRestrictedSupportedApps(
        rightsHolder: String,
        existingSupportedAppApps: List<PhoneApp>,
        restrictedPhoneApps: RestrictedPhoneApps
    ): List<PhoneApp> =
        existingSupportedAppApps
            .filter {
                // The restricted list is fetched anew for each app checked; with three installed
                // apps and one restricted for the rights holder, two remain.
                !restrictedPhoneApps
                    .getRestrictedPhoneApps(rightsHolder)
                    .contains(it)
            }
}
