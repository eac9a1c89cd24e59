/*
 * Builds one page of feed content from a clips source and, on the first page, a competition and a
 * rate-app entry. run picks the path from whether the filter is the first page. Both paths stamp
 * each item with a ContentContext that holds the filter's tags and a running position starting at
 * the filter's offset. The three data sources are injected as functions, so the class keeps no
 * state of its own.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipsPageFilter
import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.ContentContext
import com.evtetra.tunemoji.model.ContentTag
import com.evtetra.tunemoji.model.NoRateApp
import com.evtetra.tunemoji.model.RateApp
import com.evtetra.tunemoji.model.RateAppContent
import com.evtetra.tunemoji.model.noCompetition
import io.reactivex.Single
import io.reactivex.functions.Function3

class ContentsPageService(
        private val getClipsPage: (filter: ClipsPageFilter) -> Single<List<Clip>>,
        private val getCompetition: () -> Single<Competition>,
        private val getRateApp: () -> Single<RateApp>
) : DataService<ClipsPageFilter, List<Content>> {

    override fun run(parameter: ClipsPageFilter)= when {
        parameter.isFirstPage() -> getFirstPage(parameter)
        else -> getOtherPages(parameter)
    }

    // The first page leads with the competition and rate-app items, each taking an offset slot before the clips.
    private fun getFirstPage(clipsPageFilter: ClipsPageFilter): Single<List<Content>> {
        // Single.zip emits only after all three sources succeed, and an error from any one of them
        // fails the whole page.
        return Single.zip(getClipsPage(clipsPageFilter), getCompetition(), getRateApp(), Function3<List<Clip>, Competition, RateApp, List<Content>> { clips, competition, rateApp ->
            var nextOffset = clipsPageFilter.offset
            val contentTags = clipsPageFilter.toContentTags()

            // nextOffset++ hands out the current value and then advances it. With offset 0 and
            // both extras present, the competition gets 0, the rate app 1 and the first clip 2. A
            // missing extra takes no slot.
            val competitionContent =  if (competition != noCompetition) {
                listOf(CompetitionContent(competition, ContentContext(contentTags, nextOffset++)))
            } else {
                listOf()
            }

            val rateAppContent =  if (rateApp != NoRateApp) {
                listOf(RateAppContent(rateApp, ContentContext(contentTags, nextOffset++)))
            } else {
                listOf()
            }

            val clipContent = toClipContents(clips, contentTags, nextOffset)

            return@Function3 competitionContent + rateAppContent + clipContent
        })
    }

    private fun getOtherPages(parameter: ClipsPageFilter): Single<List<Content>> {
        // Later pages carry no extras, so their clips are numbered straight from the filter's
        // offset.
        return getClipsPage(parameter)
                .map { toClipContents(it, parameter.toContentTags(), parameter.offset)}
    }

    private fun toClipContents(clips: List<Clip>, contentTags: Set<ContentTag>, offset: Int): List<ClipContent> {
        // Positions run consecutively from the offset, so offset 5 gives the clips 5, 6, 7 and so
        // on.
        return clips.mapIndexed { index, clip ->
            ClipContent(clip, ContentContext(contentTags, index + offset))

        }
    }

}
