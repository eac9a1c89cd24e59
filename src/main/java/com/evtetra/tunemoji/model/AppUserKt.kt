/*
 * Lazily builds one shared AppUser with blank fields and no providers, so it is never logged in.
 */
@file:JvmName("AppUserKt")

package com.evtetra.tunemoji.model

import kotlin.collections.emptySet

val noAppUser : AppUser by lazy {
    AppUser(
        UserId(noUserId),
        "",
        noImage,
        "",
        emptySet()) }
