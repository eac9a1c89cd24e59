/*
 * Maps an Upload into the data wrapper, reducing each tag to its name and leaving source at its
 * default.
 */
@file:JvmName("GsonPostUploadKt")

package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Upload

fun Upload.toGsonPostUploadData(): GsonPostUploadData {

    val tags = this.tags.map { it.name }
    val gsonPostUpload = GsonPostUpload(this.caption, tags)

    return GsonPostUploadData(gsonPostUpload)
}
