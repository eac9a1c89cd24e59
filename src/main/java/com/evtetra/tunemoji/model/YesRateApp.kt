/*
 * A stateless singleton RateApp case, so every reference is the same instance.
 */
package com.evtetra.tunemoji.model

object YesRateApp : RateApp()
