/*
 * Screen for one User, and instances with equal users compare equal.
 */
package com.evtetra.tunemoji.model

data class FollowersScreen(val user: User): Screen()
