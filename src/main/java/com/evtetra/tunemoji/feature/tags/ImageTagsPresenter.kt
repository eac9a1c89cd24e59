/*
 * Loads the image tag list on the io scheduler and shows it on the main scheduler for the attached
 * view. The subscription is tied to the view's attachment, so each new attach loads the list again
 * and pushes each emitted list to the view.
 */
package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.model.ImageTag
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable

internal class ImageTagsPresenter(private val imageTagsSource: DataSource<List<ImageTag>>,
                                  private val schedulers: RxSchedulers)
    : Presenter<ImageTagsPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        val imageTagsLoaded: Observable<List<ImageTag>> =
                imageTagsSource.data()
                        .subscribeOn(schedulers.io)
                        .observeOn(schedulers.main)

        // Errors are dropped, so the view keeps whatever it last showed.
        subscribeUntilDetached(
                observable = imageTagsLoaded,
                onData = { emojiTags ->
                    view.showImageTags(emojiTags)
                },
                onError = {})
    }


    interface View : Presenter.View {
        fun showImageTags(imageTags: List<ImageTag>)
    }
}
