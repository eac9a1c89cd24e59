/*
 * Builds, for one rights holder, the list of device contacts as WhatsApp users and rebuilds it on
 * every refresh signal. It passes contacts through only if WhatsApp is among the supported apps
 * and READ_CONTACTS is granted. In every other case it emits an empty list. Nested switchMap calls
 * drop any evaluation still running when a newer refresh or supported-apps emission arrives.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.datasource.SingleDataSource
import com.evtetra.tunemoji.model.AppOnPhone
import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.Contact
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PermissionResult
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.SupportedApp
import com.evtetra.tunemoji.model.SupportedUserId
import com.evtetra.tunemoji.model.WhatsappSupportedUser

import io.reactivex.Observable

class WhatsappSupportedUsersSource(
  private val contactsSource: SingleDataSource<List<Contact>>,
  private val supportedAppsSource: ParameterDataSource<RightsHolder, List<SupportedApp>>,
  private val permissionCheckService: DataService<List<Permission>, List<PermissionResult>>,
  private val refreshSource: DataSource<Unit>
) : ParameterDataSource<RightsHolder, List<WhatsappSupportedUser>> {

  // Re-evaluated on every refresh; contacts are only exposed when WhatsApp is supported and permission is granted.
  override fun data(parameter: RightsHolder) = refreshSource.data().startWith(Unit).switchMap {
    // The startWith above gives a first evaluation without waiting for a refresh. A new
    // supported-apps list cancels the permission or contacts stream still in progress.
    supportedAppsSource.data(parameter).switchMap {
      if (whatsappIsSupported(it)) contactsAsWhatsappUsersIfPermissionIsGranted()
      else emptyWhatsappSupportedUsers()
    }
  }

  private fun contactsAsWhatsappUsersIfPermissionIsGranted() =
    permissionCheckService.run(readContacts).flatMapObservable {
      if (permissionGranted(it)) contactsAsWhatsappUsers()
      else emptyWhatsappSupportedUsers()
    }

  private fun whatsappIsSupported(supportedApps: List<SupportedApp>) =
    supportedApps.firstOrNull { it.phoneApp == PhoneApp.WHATSAPP } != null

  private fun permissionGranted(permissionResults: List<PermissionResult>) =
    permissionResults.any { it.permission == Permission.READ_CONTACTS && it.granted }

  private fun emptyWhatsappSupportedUsers() = Observable.just(emptyList<WhatsappSupportedUser>())

  private fun contactsAsWhatsappUsers() =
    contactsSource.data().map { list -> list.map { it.toWhatsappSupportedUser() } }.toObservable()

  private fun Contact.toWhatsappSupportedUser() =
    WhatsappSupportedUser(supportedUserId = SupportedUserId(id.id), name = name, photo = photo, phone = phone)

  private val readContacts by lazy { listOf(Permission.READ_CONTACTS) }
}
