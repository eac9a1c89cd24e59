/*
 * A Screen variant that carries the User whose profile is shown.
 */
package com.evtetra.tunemoji.model

data class ProfileScreen(val user: User) : Screen()
