/*
 * Serializable account record holding identity, photo, following state and status.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class User(
  val userId: String,
  val username: String,
  val photo: Image,
  val followingState: FollowingState,
  val status: UserStatus
) : Serializable {

  val displayUsername: String
    get() {
      return "@$username"
    }
}
