package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * Destinations to navigate to after login.
 */
sealed class LoginDestination(
    val requiresAccount: Boolean
) : Serializable
