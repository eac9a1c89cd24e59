/*
 * Stateless singleton subclass of RateApp with no fields of its own.
 */
package com.evtetra.tunemoji.model

object NoRateApp : RateApp()
