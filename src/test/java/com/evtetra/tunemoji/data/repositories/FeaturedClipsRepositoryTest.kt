/*
 * Each test starts a fresh data layer and local server, asks the featured clips repository for
 * paged data and records every value of its paged list, refresh state and error LiveData. Loading
 * is driven through refresh, loadAround and retry, and the test then waits on the recorded values.
 * scrollToEndUntil keeps touching the last item of the newest list until every featured clip is
 * loaded.
 */
package com.evtetra.tunemoji.data.repositories

import androidx.paging.PagedList
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.data.models.NetworkSucceeded
import com.evtetra.tunemoji.data.models.PagingNetworkError
import com.evtetra.tunemoji.data.models.RefreshNetworkError
import com.evtetra.tunemoji.data.record
import com.evtetra.tunemoji.data.startDataLayer
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.model.Clip
import localapi.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The featured feed as the clips screen pages it: from the server into Room and out of Room
 * into the list.
 */
@RunWith(RobolectricTestRunner::class)
class FeaturedClipsRepositoryTest {

    private lateinit var server: LocalApiServer

    @Before
    fun setUp() {
        server = startDataLayer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun loadsAPageIntoRoomThenTheNextAtTheEndAndARefreshReplacesThem() {
        val pagedData = provideFeaturedClipsRepository().getPagedData(Unit)
        // Recording starts before refresh, so the first list delivered is not missed.
        val lists = pagedData.pagedList.record()
        val refreshStates = pagedData.refreshState.record()
        val featured = server.featuredClipIds()

        pagedData.refresh()
        // The first page holds 30 clips, the first 30 featured ids in server order.
        waitUntil { lists.lastOrNull()?.size == 30 }
        assertEquals(featured.take(30), lists.last()!!.map { it.clipId })

        scrollToEndUntil(lists) { it.size == featured.size }
        assertEquals(featured, lists.last()!!.map { it.clipId })
        // An earlier test's app may still page on this port too.
        assertTrue(server.requests().filter { it.path == "v1/clips" }.map { it.query["offset"] }.containsAll(listOf("0", "30")))

        pagedData.refresh()
        // Two successes are awaited: one from the first refresh and one from this one.
        waitUntil { refreshStates.count { it == NetworkSucceeded } == 2 }
        // After the second refresh only the first page is stored again, so the last featured clip
        // has lost its featured context while the first is back at position 0.
        val contexts = await { provideDatabase().clips().getClipContexts(featured.last()) to provideDatabase().clips().getClipContexts(featured.first()) }
        assertTrue(contexts.first.none { it.featured })
        assertEquals(0, contexts.second.single { it.featured }.position)
    }

    @Test
    fun aFailedRefreshOrPageIsReportedAndRetryRecovers() {
        val pagedData = provideFeaturedClipsRepository().getPagedData(Unit)
        val lists = pagedData.pagedList.record()
        val errors = pagedData.error.record()

        // The next featured page request fails once, so the refresh reports a RefreshNetworkError.
        server.failNext("GET", "v1/clips")
        pagedData.refresh()
        waitUntil { errors.lastOrNull() is RefreshNetworkError }
        pagedData.retry(errors.last()!!)
        waitUntil { lists.lastOrNull()?.size == 30 }
        // A successful retry clears the error to null.
        assertNull(errors.last())

        server.failNext("GET", "v1/clips")
        // Touching index 29, the last of the first page, asks for the next page, whose request is
        // set to fail.
        lists.last()!!.loadAround(29)
        waitUntil { errors.lastOrNull() is PagingNetworkError }
        // The failed page error keeps its request, whose offset 30 follows the first 30 items.
        assertEquals(30, (errors.last() as PagingNetworkError).pageRequest.offset)
        pagedData.retry(errors.last()!!)
        scrollToEndUntil(lists) { it.size == server.featuredClipIds().size }
        assertNull(errors.last())
    }

    /**
     * Reads the newest list to its end, as the feed does while the user scrolls, until [done].
     */
    private fun scrollToEndUntil(lists: List<PagedList<Clip>?>, done: (PagedList<Clip>) -> Boolean) = waitUntil {
        val list = lists.last()!!
        // An empty list is skipped because size - 1 would be -1; otherwise touching the last index
        // makes the list load the next page.
        if (list.isNotEmpty()) list.loadAround(list.size - 1)
        done(list)
    }
}
