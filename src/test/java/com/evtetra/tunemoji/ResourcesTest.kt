package com.evtetra.tunemoji

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The resource apk that aapt builds is the one Robolectric loads. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appResourcesComeFromTheAaptApk() {
        assertEquals("Tunemoji", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
