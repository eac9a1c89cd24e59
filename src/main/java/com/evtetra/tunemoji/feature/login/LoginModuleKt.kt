/*
 * Provides top-level lookup functions that read the login types out of the Shank container.
 */
@file:JvmName("LoginModuleKt")

package com.evtetra.tunemoji.feature.login

import android.app.Activity
import com.evtetra.tunemoji.model.LoginDestination
import com.fenbeza.Shank
import fenbeza.com.shankandroid.getWithThisScope

/**
 * Gives one presenter per Activity scope, built from the first destination passed.
 */
fun Activity.provideLoginPresenter(loginDest: LoginDestination): LoginPresenter
        = this.getWithThisScope().provideSingleton(LoginPresenter::class.java, loginDest)

/**
 * Each call asks Shank for a new service.
 */
fun provideLoginService(): LoginService
        = Shank.provideNew(LoginService::class.java)
