package com.evtetra.tunemoji.feature

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets (clip stats, send). A plain Material bottom sheet fragment; as a
 * Fragment it is the LifecycleOwner its presenters attach to.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
