/*
 * Returns the MainPresenter singleton scoped to this activity, built by the factory that
 * MainModule registers.
 */
@file:JvmName("MainModuleKt")

package com.evtetra.tunemoji.feature.main

import com.evtetra.tunemoji.feature.BaseActivity

import fenbeza.com.shankandroid.withThisScope

fun BaseActivity.provideMainPresenter(): MainPresenter = withThisScope.provideSingleton(MainPresenter::class.java)
