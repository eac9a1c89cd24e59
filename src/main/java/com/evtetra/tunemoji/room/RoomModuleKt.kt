/*
 * Accessors for the repositories registered in RoomModule: debug values come through provideNew
 * and users through provideSingleton.
 */
@file:JvmName("RoomModuleKt")

package com.evtetra.tunemoji.room

import com.evtetra.tunemoji.room.debug.DebugValuesRepository
import com.evtetra.tunemoji.room.users.UsersRepository
import com.fenbeza.shankkotlin.provideNew
import com.fenbeza.shankkotlin.provideSingleton

fun provideDebugValuesRepository() = provideNew<DebugValuesRepository>()

fun provideUsersRepository() = provideSingleton<UsersRepository>()
