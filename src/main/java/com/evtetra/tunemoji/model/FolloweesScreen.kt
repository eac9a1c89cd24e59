/*
 * Screen bound to one User, and its equality and hashing come from that user.
 */
package com.evtetra.tunemoji.model

data class FolloweesScreen(val user: User) : Screen()
