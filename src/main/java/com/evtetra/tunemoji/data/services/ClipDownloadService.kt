/*
 * Exposes the Rx-based clip download as one suspending call.
 */
package com.evtetra.tunemoji.data.services

import com.evtetra.tunemoji.feature.download.provideDownloadClipService
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class ClipDownloadService {
    /**
     * Runs the download pipeline for the clip on the IO dispatcher and suspends until it emits the
     * FileVideo; an error from it is rethrown here.
     */
    suspend fun getFileVideo(clip: Clip): FileVideo =
        withContext(Dispatchers.IO) { provideDownloadClipService().run(clip).await() }
}
