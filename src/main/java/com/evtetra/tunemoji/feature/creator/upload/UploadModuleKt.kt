/*
 * Gets an UploadPresenter singleton from this activity's scope, handing the upload to the factory
 * registered in UploadModule.
 */
@file:JvmName("UploadModuleKt")

package com.evtetra.tunemoji.feature.creator.upload

import android.app.Activity
import fenbeza.com.shankandroid.withThisScope
import com.evtetra.tunemoji.model.Upload

fun Activity.provideUploadPresenter(upload: Upload): UploadPresenter =
        withThisScope.provideSingleton(UploadPresenter::class.java, upload)
