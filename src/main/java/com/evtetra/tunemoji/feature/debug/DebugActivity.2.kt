package com.evtetra.tunemoji.feature.debug

import android.content.Context
import com.evtetra.tunemoji.feature.ActivityStarter

/**
 * Launches DebugActivity through ActivityStarter using the caller's context.
 */
fun startDebugActivity(context: Context) = ActivityStarter(context, DebugActivity::class).start()
