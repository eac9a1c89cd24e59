/*
 * Pairs a PhoneApp value with a display name and an icon image.
 */
package com.evtetra.tunemoji.model

data class SupportedApp(
    val phoneApp: PhoneApp,
    val name: String,
    val icon: Image,
)
