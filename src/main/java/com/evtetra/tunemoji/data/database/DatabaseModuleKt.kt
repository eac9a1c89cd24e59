/*
 * Returns the AppDatabase singleton that Shank builds from DatabaseModule's factory.
 */
@file:JvmName("DatabaseModuleKt")

package com.evtetra.tunemoji.data.database

import com.fenbeza.Shank

fun provideDatabase(): AppDatabase = Shank.provideSingleton(AppDatabase::class.java)
