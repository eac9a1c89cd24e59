/*
 * Screen bound to one User, and two instances are equal when their users are equal.
 */
package com.evtetra.tunemoji.model

data class FolloweeContentsScreen(val user: User) : Screen()
