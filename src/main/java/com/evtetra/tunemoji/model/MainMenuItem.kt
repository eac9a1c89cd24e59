/*
 * Enumerates the three main menu entries: home, likes and profile.
 */
package com.evtetra.tunemoji.model

enum class MainMenuItem {
    HOME, LIKES, PROFILE
}
