/*
 * Launches ProfileActivity with a showUploads flag that it reads to open on the uploads tab.
 */
@file:JvmName("ProfileActivityKt")

package com.evtetra.tunemoji.feature.profile

import android.content.Context
import com.evtetra.tunemoji.feature.ActivityStarter

fun startProfileActivity(context: Context, showUploads: Boolean) {
    ActivityStarter(context, ProfileActivity::class)
        .extra("showUploads", showUploads)
        .start()
}
