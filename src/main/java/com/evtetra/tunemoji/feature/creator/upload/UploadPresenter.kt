/*
 * Starts creating the clip as soon as the presenter is built and keeps the outcome in a
 * BehaviorSubject. On each view attach it saves the clip and then reports success or failure. The
 * subject replays its latest value or error, so a view that attaches after creation has finished
 * still gets the result.
 */
package com.evtetra.tunemoji.feature.creator.upload

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreateSucceeded
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.Upload
import com.mvcoding.mvp.Presenter
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking

class UploadPresenter(
    private val upload: Upload,
    createClip: (Upload) -> Single<Clip>,
    val saveClip: suspend (Clip) -> Unit,
    private val analytics: Analytics,
    private val schedulers: RxSchedulers
) : Presenter<UploadPresenter.View>() {

    /**
     * Holds the single created clip or the creation error for later views.
     */
    private val resultSubject = BehaviorSubject.create<Clip>()

    init {
        // Runs once per presenter, whether or not a view is attached; the analytics event is sent
        // only on success.
        createClip(upload)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .doOnSuccess { analytics.sendEvent(CreateSucceeded(it.clipId, upload.visual, upload.audio)) }
            .subscribe(resultSubject::onNext, resultSubject::onError)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        resultSubject
            .observeOn(schedulers.io)
            .doOnNext { runBlocking { saveClip(it) } }
            .observeOn(schedulers.main)
            .subscribeUntilDetached({ view.showSuccess(it.clipId) }, {
                // Every error, from creation or from saving, shows the message and then closes the
                // view.
                view.showError(it)
                view.close()
            })
    }

    interface View : Presenter.View, ErrorView {

        fun close()

        fun showSuccess(clipId: String)

    }
}
