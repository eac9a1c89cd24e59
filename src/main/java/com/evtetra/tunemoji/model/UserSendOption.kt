/*
 * Pairs one supported user with the send type it overrides from SendOption.
 */
package com.evtetra.tunemoji.model

data class UserSendOption(
    val supportedUser: SupportedUser,
    override val sendType: SendType
) : SendOption()
