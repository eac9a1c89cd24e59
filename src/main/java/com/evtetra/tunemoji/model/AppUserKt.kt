@file:JvmName("AppUserKt")

package com.evtetra.tunemoji.model

import kotlin.collections.emptySet

val noUserId : UserId by lazy { UserId("") }

/**
 * Placeholder user with no auth providers, so isLoggedIn is false.
 */
val noAppUser : AppUser by lazy {
    AppUser(
        noUserId,
        "",
        noImage,
        "",
        emptySet()) }
