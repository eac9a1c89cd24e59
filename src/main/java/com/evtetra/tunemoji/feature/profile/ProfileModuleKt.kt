/*
 * Lets a Scoped owner get an EditProfilePresenter through provideSingleton on its own scope.
 */
@file:JvmName("ProfileModuleKt")

package com.evtetra.tunemoji.feature.profile

import com.fenbeza.shankkotlin.provideSingleton
import fenbeza.com.shankandroid.getWithThisScope
import fenbeza.com.shankandroid.Scoped

fun Scoped.provideEditProfilePresenter() = getWithThisScope().provideSingleton<EditProfilePresenter>()
