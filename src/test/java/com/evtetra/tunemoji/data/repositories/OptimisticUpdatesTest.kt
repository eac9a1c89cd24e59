/*
 * Signs in against a fresh local server before each test, then calls like, follow and comment
 * directly on the repositories, with failNext making the first server request refuse. After a
 * refused call, the test reads the local copy to show that the optimistic change was undone. It
 * then repeats the call and checks both the local copy and the server's records. storedClip puts a
 * featured clip into the local store the same way the feed does, so it exists before it is liked
 * or commented on.
 */
package com.evtetra.tunemoji.data.repositories

import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.network.provideNetworkClips
import com.evtetra.tunemoji.data.record
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.startDataLayer
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.PageRequest
import localapi.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Likes, follows and comments show at once and are taken back when the server
 * refuses them.
 */
@RunWith(RobolectricTestRunner::class)
class OptimisticUpdatesTest {

    private lateinit var server: LocalApiServer
    private lateinit var me: String

    @Before
    fun setUp() {
        server = startDataLayer()
        // The signed-in user's id, used to query the server's likes and followees for this user.
        me = signIn()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aLikeTheServerRefusesIsRolledBackAndAnAcceptedOneStays() {
        val clips = provideClipsRepository2()
        val clip = storedClip("c04")

        server.failNext("PUT", "v1/users/*/likes/*")
        // The refused request surfaces as an exception from await, which runCatching turns into a
        // failure.
        assertTrue(runCatching { await { clips.like(clip.clipId) } }.isFailure)
        val afterRefusal = await { clips.getClip(clip.clipId) }!!
        assertFalse(afterRefusal.liked)
        // The like count is back to the value fetched from the server.
        assertEquals(clip.likeCount, afterRefusal.likeCount)

        await { clips.like(clip.clipId) }
        val afterLike = await { clips.getClip(clip.clipId) }!!
        assertTrue(afterLike.liked)
        // An accepted like raises the stored count by exactly one.
        assertEquals(clip.likeCount + 1, afterLike.likeCount)
        assertEquals(listOf(clip.clipId), server.likedClipIds(me))
    }

    @Test
    fun aFollowTheServerRefusesIsRolledBackAndAnAcceptedOneStays() {
        val users = provideUsersRepository2()
        // Stores u-ana's profile locally so getUser can read her following state afterwards.
        await { users.refreshProfile("u-ana") }

        server.failNext("PUT", "v1/users/*/followees/*")
        assertTrue(runCatching { await { users.follow("u-ana") } }.isFailure)
        assertEquals(FollowingState.NOT_FOLLOWED_BY_ME, await { users.getUser("u-ana") }!!.followingState)

        await { users.follow("u-ana") }
        assertEquals(FollowingState.FOLLOWED_BY_ME, await { users.getUser("u-ana") }!!.followingState)
        assertEquals(listOf("u-ana"), server.followeeIds(me))
    }

    @Test
    fun aCommentTheServerRefusesIsRemovedAndAnAcceptedOneIsTheServersCopy() {
        // Stores the signed-in user's own profile before commenting.
        await { provideUsersRepository2().refreshProfile(me) }
        val clip = storedClip("c04")
        val comments = provideCommentsRepository()
        val lists = comments.getPagedData(clip.clipId).pagedList.record()

        server.failNext("POST", "v1/clips/*/comments")
        assertTrue(runCatching { await { comments.postComment(clip.clipId, CommentText("Nice one")) } }.isFailure)
        // After the refusal the comment list shown goes back to empty.
        waitUntil { lists.lastOrNull()?.isEmpty() == true }

        await { comments.postComment(clip.clipId, CommentText("Nice one")) }
        val posted = server.comments(clip.clipId).single()
        // The list must hold just one comment whose id and text equal the server's copy, so any
        // locally made entry has been replaced.
        waitUntil { lists.lastOrNull()?.map { it.id.value to it.text.value } == listOf(posted) }
    }

    /**
     * A featured clip as the server sends it, stored as the feed stores it.
     */
    private fun storedClip(clipId: String): Clip {
        // single fails the test unless the requested clip is among the first 30 featured clips.
        val clip = await { provideNetworkClips().getFeatured(PageRequest(0, 30)) }.single { it.clipId == clipId }
        await { provideClipsRepository2().saveClip(clip) }
        return clip
    }
}
