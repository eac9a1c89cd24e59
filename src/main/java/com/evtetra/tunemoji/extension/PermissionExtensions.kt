/*
 * Maps every app permission to its Android manifest permission string, through an exhaustive when.
 */
package com.evtetra.tunemoji.extension

import android.Manifest

import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.Permission.READ_CONTACTS

fun Permission.toAndroidPermission(): String =
  when (this) {
    READ_CONTACTS -> Manifest.permission.READ_CONTACTS
  }
