/*
 * Singleton reporting screen_displayed_main, with common attributes computed once per process.
 */
package com.evtetra.tunemoji.analytics.events

object MainScreenDisplayed : ScreenDisplayed("main")
