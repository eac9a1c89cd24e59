/*
 * Registers with Shank a factory lambda that builds a SharedPrefs from provideContext().
 */
package com.evtetra.tunemoji.prefs

import com.evtetra.tunemoji.provideContext
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class PrefsModule : ShankModule {
    override fun registerFactories() {
        sharedPrefs()
    }

    private fun sharedPrefs() {
        { SharedPrefs(provideContext()) }.registerFactory()
    }
}
