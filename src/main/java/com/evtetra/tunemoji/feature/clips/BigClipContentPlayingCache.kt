/*
 * Keeps the big clip's playing flag in a MemoryDataCache built with true.
 */
package com.evtetra.tunemoji.feature.clips

import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache

class BigClipContentPlayingCache : DataCache<Boolean> by MemoryDataCache(true)
