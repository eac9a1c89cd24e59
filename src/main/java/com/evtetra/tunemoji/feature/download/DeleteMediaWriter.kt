/*
 * Writing a media item deletes the file that getFile maps it to, ignoring whether deletion
 * succeeded.
 */
package com.evtetra.tunemoji.feature.download

import com.mvcoding.mvp.DataWriter

import java.io.File

abstract class DeleteMediaWriter<in MEDIA> : DataWriter<MEDIA> {

    override fun write(data: MEDIA) {
        getFile(data).delete()
    }

    abstract fun getFile(media: MEDIA): File
}
