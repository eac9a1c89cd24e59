/*
 * Creates a SendDialogFragment that carries the clip under the "clip" argument key it reads back.
 */
@file:JvmName("SendDialogFragmentKt")

package com.evtetra.tunemoji.destinations.clip.send

import androidx.core.os.bundleOf
import com.evtetra.tunemoji.model.Clip

fun sendDialogFragment(clip: Clip) = SendDialogFragment().apply {
    arguments = bundleOf(
        "clip" to clip
    )
}
