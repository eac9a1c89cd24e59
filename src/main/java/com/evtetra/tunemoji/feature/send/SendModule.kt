/*
 * Registers Shank factories for the send feature. Restrictions read from the config parser feed
 * the supported-apps source, that source feeds the send-options service, and the service plus a
 * clip feed the presenters. Factories that declare parameters (an AppSendOption and a Clip, or a
 * single Clip) build their objects from the values passed in. The other factories pull their
 * dependencies through the provide functions when they are invoked.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.provideContext
import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.network.provideConfigParser
import com.evtetra.tunemoji.extension.exists
import com.evtetra.tunemoji.extension.getAppIcon
import com.evtetra.tunemoji.extension.getAppName
import com.evtetra.tunemoji.feature.download.provideDownloadClipService
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.DrawableImage
import com.evtetra.tunemoji.model.RestrictedPhoneApps
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class SendModule : ShankModule {
    override fun registerFactories() {
        appSendOptionPresenter()
        rightsHolderRestrictedSupportedAppsSource()
        supportedAppsSource()
        appSendOptionsSource()
        appSendOptionsPresenter()
    }

    private fun appSendOptionPresenter() {
        // Each presenter gets the option and clip passed to its provide call, plus download,
        // analytics and scheduler dependencies.
        registerFactory(AppSendOptionPresenter::class) { appSendOption: AppSendOption, clip: Clip ->
            AppSendOptionPresenter(
                    appSendOption,
                    clip,
                    provideDownloadClipService(),
                    provideAnalytics(),
                    provideRxSchedulers()
            )
        }
    }

    private fun rightsHolderRestrictedSupportedAppsSource() {
        registerFactory(RightsHolderRestrictedSupportedAppsSource::class) {
            RightsHolderRestrictedSupportedAppsSource(
                    getRestrictions = {
                        provideConfigParser().getConfig().map { RestrictedPhoneApps(it) }
                    }
            )
        }
    }

    private fun supportedAppsSource() {
        registerFactory(SupportedAppsSource::class) {
            // The context is captured once when the factory runs, and the four lambdas close over
            // it to check, name and load an icon for each app.
            val context = provideContext()
            SupportedAppsSource(
                    exists = { it.exists(context) },
                    getName = { it.getAppName(context) },
                    getIcon = { DrawableImage(it.getAppIcon(context)) },
                    restrictedPhoneAppsSource = { provideRightsHolderRestrictedSupportedAppsSource().data() }
            )
        }
    }

    private fun appSendOptionsSource() {
        registerFactory(AppSendOptionsService::class) {
            // The supported-apps source is resolved once when this factory runs, not once per
            // request.
            val supportedAppsSource = provideSupportedAppsSource()
            AppSendOptionsService {
                // firstOrError turns data(it) into a Single that keeps only the first emission and
                // fails if the stream completes empty. Later updates to the supported apps are
                // therefore not seen by that request.
                supportedAppsSource.data(it).firstOrError()
            }
        }
    }

    private fun appSendOptionsPresenter() {
        // The presenter is fed by provideAppSendOptionsSource, which returns the
        // AppSendOptionsService registered above.
        registerFactory(AppSendOptionsPresenter::class) { it: Clip ->
            AppSendOptionsPresenter(
                    clip = it,
                    appSendOptionsSource = provideAppSendOptionsSource(),
                    schedulers = provideRxSchedulers()
            )
        }
    }
}
