/*
 * Registers the app's cache directory under the name NAME_CACHE_DIR.
 */
package com.evtetra.tunemoji

import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerNamedFactory
import java.io.File

class CacheModule : ShankModule {
    override fun registerFactories() {
        cacheDir()
    }

    /**
     * The Context is looked up only when the directory is first provided.
     */
    private fun cacheDir() = registerNamedFactory<File>(name = NAME_CACHE_DIR) {
        provideContext().cacheDir
    }
}
