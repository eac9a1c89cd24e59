/*
 * Singleton reporting screen_displayed_splash, with common attributes computed once per process.
 */
package com.evtetra.tunemoji.analytics.events

object SplashScreenDisplayed : ScreenDisplayed("splash")
