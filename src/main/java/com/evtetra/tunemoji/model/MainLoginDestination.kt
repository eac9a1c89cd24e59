/*
 * Singleton LoginDestination whose requiresAccount flag is always false.
 */
package com.evtetra.tunemoji.model

object MainLoginDestination : LoginDestination(
    requiresAccount = false
)
