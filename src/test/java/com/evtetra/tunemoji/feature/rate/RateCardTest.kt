/*
 * Tests when the home grid's rate-app card is offered and how its answers are stored. Both tests
 * write UserVariables directly (first start date, last answer, date of that answer) and read them
 * back through stored. The first then opens MainActivity and answers the card; the second asks
 * provideRateAppSingleSource for its decision after each write.
 */
package com.evtetra.tunemoji.feature.rate

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.appuser.provideSingleUserVariablesSource
import com.evtetra.tunemoji.feature.appuser.provideUserVariablesWriter
import com.evtetra.tunemoji.feature.content.ContentsAdapter
import com.evtetra.tunemoji.feature.content.provideRateAppSingleSource
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.model.AppFeedbackAnswer.LIKE
import com.evtetra.tunemoji.model.AppFeedbackAnswer.NOTHING
import com.evtetra.tunemoji.model.AppFeedbackAnswer.RATE_LATER
import com.evtetra.tunemoji.model.AppFeedbackAnswer.RATE_NOW
import com.evtetra.tunemoji.model.NoRateApp
import com.evtetra.tunemoji.model.RateAppContent
import com.evtetra.tunemoji.model.UserVariables
import com.evtetra.tunemoji.model.YesRateApp
import com.evtetra.tunemoji.nextStartedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The rate-app card of the older home and when it may show. */
@RunWith(RobolectricTestRunner::class)
class RateCardTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    /** A little over [days] days ago. */
    private fun daysAgo(days: Long) = Date(System.currentTimeMillis() - days * 24 * 60 * 60 * 1000 - 60_000)

    private fun stored() = provideSingleUserVariablesSource().data().blockingGet()

    @Test
    fun aUserWhoStartedThreeDaysAgoIsAskedInTheGridAndALikeLeadsToTheStoreRating() {
        provideUserVariablesWriter().write(UserVariables(daysAgo(3), NOTHING, Date(0)))
        signIn()
        val home = screens.open(MainActivity::class.java)
        val grid = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The card is expected as the grid's second item; the wait also needs its view holder
        // bound before its views are read.
        waitUntil { (grid.adapter as ContentsAdapter).items.getOrNull(1) is RateAppContent && grid.findViewHolderForAdapterPosition(1) != null }
        val card = grid.findViewHolderForAdapterPosition(1)!!.itemView
        val question = card.findViewById<TextView>(R.id.textView)
        waitUntil { question.text == home.getString(R.string.do_you_like_tunemoji) }

        card.findViewById<View>(R.id.positiveButton).performClick()
        waitUntil { question.text == home.getString(R.string.can_you_rate_us_on_playstore) }

        card.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(BusinessConstants.PLAY_STORE_URL, nextStartedActivity().dataString)
        // The card hides after the answer, and the stored answer becomes RATE_NOW.
        waitUntil { card.visibility == View.GONE }
        assertEquals(RATE_NOW, stored().appFeedbackAnswer)
    }

    @Test
    fun theCardWaitsThreeDaysFromTheFirstStartOrFromALaterAnswer() {
        fun rateApp() = provideRateAppSingleSource().data().blockingGet()

        // A new user: the first start is stored now, and the card waits.
        assertEquals(NoRateApp, rateApp())
        assertTrue(System.currentTimeMillis() - stored().firstStartDate.time < 60_000)

        provideUserVariablesWriter().write(UserVariables(daysAgo(3), NOTHING, Date(0)))
        assertEquals(YesRateApp, rateApp())

        // RATE_LATER one day ago: the card waits again, although the first start was five days
        // ago.
        provideUserVariablesWriter().write(UserVariables(daysAgo(5), RATE_LATER, daysAgo(1)))
        assertEquals(NoRateApp, rateApp())

        // Three days after RATE_LATER the card is offered again.
        provideUserVariablesWriter().write(UserVariables(daysAgo(5), RATE_LATER, daysAgo(3)))
        assertEquals(YesRateApp, rateApp())
        // Offering the card after RATE_LATER leaves LIKE as the stored answer.
        assertEquals(LIKE, stored().appFeedbackAnswer)
    }
}
