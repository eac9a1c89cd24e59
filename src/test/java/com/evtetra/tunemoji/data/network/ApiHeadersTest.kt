/*
 * Starts the data layer with a fresh local server for each test, signs in, and reads the headers
 * the server recorded for two requests. The first request is checked against defaults. Debug
 * values are then written, and a second request must show the overridden bucket, locale and local
 * time while still sending the same token.
 */
package com.evtetra.tunemoji.data.network

import com.evtetra.tunemoji.BuildConfig
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.startDataLayer
import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.rx2.await
import localapi.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every API request carries the metadata the server needs, the debug screen's overrides included.
 */
@RunWith(RobolectricTestRunner::class)
class ApiHeadersTest {

    private lateinit var server: LocalApiServer
    /**
     * Matches the x-local-time header, whose ZZZZZ zone prints as an offset such as +02:00;
     * Locale.US keeps the digits ASCII.
     */
    private val localTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

    @Before
    fun setUp() {
        server = startDataLayer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun requestsCarryTokenKeyLocaleUserBucketAndLocalTimeWithDebugOverrides() {
        val me = signIn()
        val token = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result!!.token

        await { provideTunemojiService().getCreatorVideos(PageRequest(0, 10)).await() }
        val creatorRequest = server.requests().last { it.path == "v1/creator/videos" }.headers
        assertEquals(token, creatorRequest["x-auth-token"])
        assertEquals(BuildConfig.API_KEY, creatorRequest["x-api-key"])
        assertEquals(me, creatorRequest["x-user-id"])
        assertEquals(Locale.getDefault().toString(), creatorRequest["accept-language"])
        // With no debug override the bucket header is "0".
        assertEquals("0", creatorRequest["x-bucket"])
        // Without an override the local time follows the device clock, so any value within one
        // minute of now is accepted.
        assertTrue(Math.abs(localTimeFormat.parse(creatorRequest["x-local-time"]!!)!!.time - Date().time) < 60_000)

        // A fixed instant; the header must equal its exact formatting, which shows the override
        // replaced the clock.
        val debugDate = Date(1_560_000_000_000)
        // Bucket 7, locale fr_FR and the fixed date are set, and the first field is left null; the
        // next request must pick them up.
        await { provideDebugValuesRepository().setDebugValues()(DebugValues(null, 7, "fr_FR", debugDate)) }
        await { provideNetworkClips().getFeatured(PageRequest(0, 10)) }
        val feedRequest = server.requests().last { it.path == "v1/clips" }.headers
        assertEquals(token, feedRequest["x-auth-token"])
        assertEquals("fr_FR", feedRequest["accept-language"])
        assertEquals("7", feedRequest["x-bucket"])
        assertEquals(localTimeFormat.format(debugDate), feedRequest["x-local-time"])
    }
}
