/*
 * Presenter for the caption step of the creator. It mirrors caption edits back to the view. On
 * each done request it builds an Upload from the constructor's media, tags and clip id plus the
 * latest caption, then checks authentication to show either the upload or the login screen.
 */
package com.evtetra.tunemoji.feature.creator.editor

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ScreenDisplayed
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.model.UriAudio
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.Visual
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.withLatestFrom

class CaptionPresenter(
    private val getAuthentication: () -> Single<Authentication>,
    private val visual: Visual,
    private val audio: Audio,
    private val tags: List<Tag>,
    private val audioSourceClipId: String,
    private val analytics: Analytics
) : Presenter<CaptionPresenter.View>() {
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // scan seeds the stream with "" so that a done request before any typing still pairs with
        // a caption. distinctUntilChanged drops repeated text, so showCaption runs only for real
        // changes, and only while withLatestFrom below holds a subscription.
        val captionObservable = view.captionChanges()
            .scan("") { _, newValue -> newValue }
            .distinctUntilChanged()
            .doOnNext { view.showCaption(it) }
        val uploadObservable = view.doneRequests()
            .withLatestFrom(captionObservable) { _, caption -> caption }
            .map { Upload(visual as UriVideo, audio as UriAudio, it, tags, audioSourceClipId) }
        subscribeUntilDetached(uploadObservable) { upload ->
            subscribeUntilDetached(getAuthentication()) {
                if (it.isLoggedInWithAccount()) {
                    analytics.sendEvent(ScreenDisplayed.CreatorUploadScreenDisplayed)
                    view.displayUpload(upload)
                } else {
                    view.displayLogin()
                }
            }
        }
    }

    interface View : Presenter.View {
        fun captionChanges(): Observable<String>
        fun doneRequests(): Observable<Unit>
        fun showCaption(caption: String)
        fun displayUpload(upload: Upload)
        fun displayLogin()
    }
}
