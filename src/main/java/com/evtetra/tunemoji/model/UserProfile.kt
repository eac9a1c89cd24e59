/*
 * Bundles a User with its Profile as one Serializable value.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class UserProfile(
  val user: User,
  val profile: Profile
) : Serializable
