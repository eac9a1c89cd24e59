/*
 * Default user values; noUser assembles a User from them with FollowingState.NOT_APPLICABLE and
 * UserStatus.NONE.
 */
package com.evtetra.tunemoji.model

val noUserId = ""

val noUsername = ""

/**
 * A getter, so each access builds a new User, though data-class equality makes those copies equal.
 */
val noUser: User
  get() = User(
    userId = noUserId,
    username = noUsername,
    photo = noImage,
    followingState = FollowingState.NOT_APPLICABLE,
    status = UserStatus.NONE
  )

val noAuthToken = ""
