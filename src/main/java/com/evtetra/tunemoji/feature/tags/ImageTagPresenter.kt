/*
 * Presenter for a single tag item that pairs selection handling from SingleSelectItemBehavior with
 * a one-time image display on each attach. Every presenter built with the same
 * selectedImageTagCache works against that one shared cache instance.
 */
package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.noImageTag
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.SingleSelectItemBehavior

class ImageTagPresenter(private val imageTag: ImageTag,
                        selectedImageTagCache: DataCache<ImageTag>,
                        schedulers: RxSchedulers)
    : Presenter<ImageTagPresenter.View>(SingleSelectItemBehavior(
        imageTag,
        noImageTag,
        selectedImageTagCache,
        selectedImageTagCache,
        schedulers,
        false)) {

    override fun onViewAttached(view: View) {
        // Calling super first lets the behavior bind to the view before the image is shown.
        super.onViewAttached(view)

        view.showImage(imageTag.image)
    }

    interface View : Presenter.View, SingleSelectItemBehavior.View<ImageTag> {
        fun showImage(image: Image)
    }
}
