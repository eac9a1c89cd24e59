/*
 * Shows an app user's photo and name plus how many liked clips and uploaded clips they have.
 * Attaching a view starts three independent streams. Each stream is fetched on the io scheduler
 * and delivered on the main scheduler. Each is tied to the view's attachment through
 * subscribeUntilDetached.
 */
package com.evtetra.tunemoji.feature.profile

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.Image
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

class ProfilePresenter(
	private val getAppUser: () -> Observable<AppUser>,
	private val getLikes: () -> Observable<List<ClipId>>,
	private val getUploads: () -> Observable<List<Clip>>,
	private val schedulers: RxSchedulers
) : Presenter<ProfilePresenter.View>() {

	interface View : Presenter.View {
		fun showPhoto(photo: Image)
		fun showName(name: String)
		fun showLikeCount(likeCount: Long)
		fun showUploadCount(uploadCount: Long)
	}

	override fun onViewAttached(view: View) {
		super.onViewAttached(view)

		// Photo and name come from the same emission, so they update together each time the user
		// observable emits.
		getAppUser()
			.subscribeOn(schedulers.io)
			.observeOn(schedulers.main)
			.subscribeUntilDetached {
				view.showPhoto(it.photo)
				view.showName(it.name)
			}

		getLikes()
			.subscribeOn(schedulers.io)
			.observeOn(schedulers.main)
			.map { clipIds -> clipIds.size.toLong() }
			.onErrorReturn { 0L }
			.subscribeUntilDetached {
				view.showLikeCount(it)
			}

		getUploads()
			.subscribeOn(schedulers.io)
			.observeOn(schedulers.main)
			.map { clips -> clips.size.toLong() }
			.onErrorReturn { 0L }
			.subscribeUntilDetached {
				view.showUploadCount(it)
			}
	}
}
