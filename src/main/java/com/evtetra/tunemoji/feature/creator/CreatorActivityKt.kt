/*
 * Launches CreatorActivity through ActivityStarter so the caller later receives its result under
 * requestCode.
 */
package com.evtetra.tunemoji.feature.creator

import android.content.Context
import com.evtetra.tunemoji.feature.ActivityStarter

internal fun startCreatorActivityForResult(context: Context, requestCode: Int) {
    ActivityStarter(context, CreatorActivity::class).startForResult(requestCode)
}
