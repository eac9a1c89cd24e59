/*
 * Turns a FileVideo's file into a content Uri through FileProvider under a fixed authority, which
 * must match a provider declared in the manifest.
 */
package com.evtetra.tunemoji.extension

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.evtetra.tunemoji.model.FileVideo

fun FileVideo.getFileProviderUri(context: Context): Uri =
    FileProvider.getUriForFile(
        context,
        "com.evtetra.tunemoji.android.fileprovider",
        this.file
    )
