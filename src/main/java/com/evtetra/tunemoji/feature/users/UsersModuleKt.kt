/*
 * Looks up the AuthTokenSource through Shank's provideSingleton, built by UsersModule's registered
 * factory.
 */
@file:JvmName("UsersModuleKt")

package com.evtetra.tunemoji.feature.users

import com.fenbeza.Shank

fun provideAuthTokenSource(): AuthTokenSource = Shank.provideSingleton(AuthTokenSource::class.java)
