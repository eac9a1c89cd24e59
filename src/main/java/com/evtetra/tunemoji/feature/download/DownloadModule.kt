/*
 * Registers Shank factories for the download feature's metadata retriever, clip download service
 * and clip delete writer, each built from the app context or cache directory.
 */
package com.evtetra.tunemoji.feature.download

import com.evtetra.tunemoji.extension.getInputStream
import com.evtetra.tunemoji.provideCacheDir
import com.evtetra.tunemoji.provideContext
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class DownloadModule : ShankModule {

    override fun registerFactories() {
        mediaMetadataRetriever()
        downloadClipService()
        deleteClipWriter()
    }

    private fun mediaMetadataRetriever() {
        registerFactory<MediaMetadataRetriever> { AndroidMediaMetadataRetriever(provideContext()) }
    }

    private fun downloadClipService() {
        registerFactory<DownloadClipService> {
            DownloadClipService(
                cacheDir = provideCacheDir(),
                mediaMetadataRetriever = provideMediaMetadataRetriever(),
                getClipInputStream = { it.getInputStream() }
            )
        }
    }

    private fun deleteClipWriter() {
        registerFactory<DeleteClipWriter> { DeleteClipWriter(cacheDir = provideCacheDir()) }
    }
}
