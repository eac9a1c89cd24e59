/*
 * A supported user variant that adds a phone number to the shared id, name and photo.
 */
package com.evtetra.tunemoji.model

data class WhatsappSupportedUser(
    override val supportedUserId: SupportedUserId,
    override val name: String,
    override val photo: Image,
    val phone: Phone
) : SupportedUser()
