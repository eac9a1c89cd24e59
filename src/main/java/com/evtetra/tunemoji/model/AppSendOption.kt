/*
 * Send option that pairs a supported app with the send type it uses.
 */
package com.evtetra.tunemoji.model

data class AppSendOption(
    val supportedApp: SupportedApp,
    override val sendType: SendType
) : SendOption()
