/*
 * Drives the creator screen from the currently selected visual part and audio clip, which are
 * combined into one stream of pairs. That stream feeds a status hint on the view and, mixed with
 * the latest visual and audio search queries, is sampled on each create request. A create request
 * builds tags from both selections and both queries, sends two analytics events and passes the
 * result to the view. Both subscriptions start in onViewAttached and end on detach.
 */
package com.evtetra.tunemoji.feature.creator

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorMatchingDone
import com.evtetra.tunemoji.analytics.ScreenDisplayed
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.Visual
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.VisualPartSource
import com.evtetra.tunemoji.model.noAudioClip
import com.evtetra.tunemoji.model.noVisualPart
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom

class CreatorPresenter(private val selectedVisualPartSource: DataSource<VisualPart>,
                       private val getSelectedAudioClip: () -> Observable<AudioClip>,
                       private val selectedVisualPartWriter: DataWriter<VisualPart>,
                       private val setSelectedAudioClip: (AudioClip) -> Unit,
                       private val visualSearchQuerySource: DataSource<Query>,
                       private val audioSearchQuerySource: DataSource<Query>,
                       private val analytics: Analytics,
                       private val schedulers: RxSchedulers) : Presenter<CreatorPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // combineLatest emits only after both sources have emitted at least once, then again on
        // any later change of either one.
        val visualPartAndAudioPartChanges = Observables.combineLatest(
            selectedVisualPartSource.data(),
            getSelectedAudioClip.invoke()) { selectedVisualPart: VisualPart, selectedAudioClip: AudioClip ->
            selectedVisualPart to selectedAudioClip
        }

        visualPartAndAudioPartChanges
            .observeOn(schedulers.main)
            .subscribeUntilDetached { (selectedVisualPart, selectedAudioClip) ->
                when {
                    // The visual check comes first, so when neither is selected the view is asked
                    // for a GIF, not a sound.
                    selectedVisualPart == noVisualPart -> view.showSelectAGif()
                    selectedAudioClip == noAudioClip -> view.showSelectASound()
                    else -> view.showCanProceed()
                }
            }

        val selectionsAndQueries = Observables.combineLatest(
            visualPartAndAudioPartChanges,
            visualSearchQuerySource.data(),
            audioSearchQuerySource.data()) { visualPartWithClip: Pair<VisualPart, AudioClip>, visualQuery: Query, audioQuery: Query ->
            visualPartWithClip to (visualQuery to audioQuery)
        }

        // withLatestFrom drops create requests that arrive before all four sources (visual part,
        // audio clip and both queries) have emitted at least once. Later requests use the newest
        // values without waiting for a fresh emission.
        view.createRequests()
            .withLatestFrom(selectionsAndQueries) { _: Unit, input: Pair<Pair<VisualPart, AudioClip>, Pair<Query, Query>> -> input }
            .observeOn(schedulers.main)
            .subscribeUntilDetached { (visualPartWithClip, visualAndAudioQueries) ->
                val (visualPart, audioClip) = visualPartWithClip
                val (visualQuery, audioQuery) = visualAndAudioQueries

                // Requests made while either selection is still its empty marker do nothing.
                if (canProceed(visualPart, audioClip)) {
                    // Both selections are reset before the tags are built, but the local
                    // visualPart and audioClip keep the values taken at the time of the request.
                    selectedVisualPartWriter.write(noVisualPart)
                    setSelectedAudioClip(noAudioClip)
                    // Tags are added in this order: audio clip tags, visual part tags, visual
                    // query text, audio query text, then the lowercased source name.
                    var tags = audioClip.tags + visualPart.tags + TextTag(visualQuery.query) + TextTag(audioQuery.query)
                    if (visualPart.visualPartSource != VisualPartSource.NONE) {
                        tags += TextTag(visualPart.visualPartSource.name.toLowerCase())
                    }
                    // Any tag whose query is blank is dropped here, such as a blank search query.
                    tags = tags.filterNot { it.query.isBlank() }

                    analytics.sendEvent(CreatorMatchingDone(visualPart = visualPartWithClip.first, audioClip = visualPartWithClip.second))
                    analytics.sendEvent(ScreenDisplayed.CreatorCaptionScreenDisplayed)
                    view.displayCreate(visual = visualPart.visual, audio = audioClip.audio, tags = tags, clipId = audioClip.id)
                }
            }
    }

    /**
     * Both selections must differ from their empty markers.
     */
    private fun canProceed(visualPart: VisualPart, audioPart: AudioClip) = visualPart != noVisualPart && audioPart != noAudioClip

    interface View : Presenter.View {

        fun showSelectAGif()
        fun showSelectASound()
        fun showCanProceed()

        fun createRequests(): Observable<Unit>
        fun displayCreate(visual: Visual, audio: Audio, tags: List<Tag>, clipId: String)
    }
}
