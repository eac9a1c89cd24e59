/*
 * Decides whether the user send options area is shown and whether it asks for the contacts
 * permission. On attach it loads user send options for the clip's rights holder. A non-empty list
 * is shown with the prompt hidden. An empty list leads to a lookup of app send options; if they
 * include the one checked phone app, READ_CONTACTS is checked, and the prompt and view are shown
 * only while it is not granted, otherwise the view is hidden. Separately, prompt taps from the
 * view request the permission, log each request and result, and write a refresh signal when it is
 * granted.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.PermissionRequested
import com.evtetra.tunemoji.analytics.PermissionResultReceived
import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.AppOnPhone
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.PermissionResult
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.UserSendOption
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import io.reactivex.Single

class UserSendOptionsPresenter(
    internal val clipContent: ClipContent,
    private val userSendOptionsSource: ParameterDataSource<RightsHolder, List<UserSendOption>>,
    internal val appSendOptionsSource: DataService<RightsHolder, List<AppSendOption>>,
    internal val permissionCheckService: DataService<List<Permission>, List<PermissionResult>>,
    private val refreshSendOptionsWriter: DataWriter<Unit>,
    private val analytics: Analytics,
    internal val schedulers: RxSchedulers
) : Presenter<UserSendOptionsPresenter.View>() {
    /**
     * Single-element list shared by the check, the request and the request logging, so all three
     * only ever involve READ_CONTACTS.
     */
    private val readContacts by lazy { listOf(Permission.READ_CONTACTS) }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.run {
            // The source is an Observable, so each new emission reruns this block, and each empty
            // emission starts a fresh app-options lookup.
            subscribeUntilDetached(userSendOptionsSource
                .data(RightsHolder(clipContent.clip.rightsHolder))
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)) {
                    showUserSendOptions(it)
                    if (it.isNotEmpty()) {
                        hideAskForContactsPermission()
                        show()
                    } else {
                        // The flatMap comes after observeOn, so the permission check is subscribed
                        // from the main scheduler.
                        subscribeUntilDetached(
                            appSendOptionsSource
                                .run(RightsHolder(clipContent.clip.rightsHolder))
                                .subscribeOn(schedulers.io)
                                .observeOn(schedulers.main)
                                .flatMap { appSendOptions ->
                                    if (containsWhatsapp(appSendOptions)) {
                                        // Example: results [READ_CONTACTS, granted=false] map to
                                        // true and show the prompt; [READ_CONTACTS, granted=true]
                                        // map to false and hide the view.
                                        permissionCheckService
                                            .run(readContacts)
                                            .map { permissionResults ->
                                                mapToIsContactsPermissionGranted(permissionResults)
                                            }
                                    } else {
                                        // Without that app there is nothing to ask for, so false
                                        // leads to the hide branch.
                                        Single.just(false)
                                    }
                                },
                            { askForContactsPermission ->
                                if (askForContactsPermission) {
                                    showAskForContactsPermission()
                                    show()
                                } else {
                                    hideAskForContactsPermission()
                                    // With no users and no prompt needed, the whole view is
                                    // hidden, not just the prompt.
                                    hide()
                                }
                            }
                        )
                    }
                }

            // With switchMapSingle, a new prompt tap while a previous getPermissions is still
            // pending drops that earlier result.
            subscribeUntilDetached(
                askContactsPermissionRequests()
                    .switchMapSingle {
                        // Request events are logged before the view is asked, so they are recorded
                        // even if no result ever arrives.
                        readContacts.forEach { permission ->
                            analytics.sendEvent(PermissionRequested(permission))
                        }
                        getPermissions(readContacts)
                    }
                    .observeOn(schedulers.io)
            ) { permissionResults ->
                permissionResults.forEach { result ->
                    analytics.sendEvent(PermissionResultReceived(result))
                }
                // A denial writes nothing, so the prompt stays as it was.
                refreshSendOptionsIfPermissionGranted(permissionResults)
            }
        }
    }

    // True when no granted READ_CONTACTS result is present, i.e. the permission still has to be asked for
    internal fun mapToIsContactsPermissionGranted(permissionResults: List<PermissionResult>): Boolean {
        return permissionResults.none {
            it.permission == Permission.READ_CONTACTS && it.granted
        }
    }

    /**
     * An empty option list gives false.
     */
    internal fun containsWhatsapp(appSendOptions: List<AppSendOption>) =
        appSendOptions.any { it.supportedApp.phoneApp == PhoneApp.WHATSAPP }

    private fun refreshSendOptionsIfPermissionGranted(permissionResults: List<PermissionResult>) {
        // For the same results, this is true exactly when mapToIsContactsPermissionGranted is
        // false.
        if (permissionResults.any { it.permission == Permission.READ_CONTACTS && it.granted }) {
            // Unit carries no data; the write itself is the signal.
            refreshSendOptionsWriter.write(Unit)
        }
    }

    interface View : Presenter.View {
        fun showUserSendOptions(userSendOptions: List<UserSendOption>)
        fun showAskForContactsPermission()
        fun hideAskForContactsPermission()
        fun askContactsPermissionRequests(): Observable<Unit>
        fun getPermissions(permissions: List<Permission>): Single<List<PermissionResult>>
        fun hide()
        fun show()
    }
}
