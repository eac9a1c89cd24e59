/*
 * Shows whether one clip is liked and writes the user's like toggles. On attach, the liked clip id
 * list is loaded and checked for this clip's id, giving a shared liked flag. Each toggle fetches
 * the app user and pairs it with the opposite of the latest flag. A user without an account is
 * sent to login and the toggle is dropped. Otherwise the new state is shown at once and then
 * written on the io scheduler.
 */
package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.BackLoginDestination
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.LoginDestination
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.withLatestFrom

/**
 * クリップのいいね状態を表示し，いいねの切り替えを書き込むクラス
 */
class LikePresenter(
    private val clipContent: ClipContent,
    private val getAppUser: () -> Single<AppUser>,
    private val likedClipIdsSource: DataSource<List<ClipId>>,
    private val clipLikeStateWriter: DataWriter<LikeState>,
    private val schedulers: RxSchedulers
) : Presenter<LikePresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // A failed load counts as not liked; share lets the display subscription and the toggle
        // chain's withLatestFrom use one upstream subscription.
        val isLiked = likedClipIdsSource
            .data()
            .subscribeOn(schedulers.io)
            .map { it.contains(ClipId(clipContent.clip.clipId)) }
            .onErrorReturn { false }
            .observeOn(schedulers.main)
            .share()

        subscribeUntilDetached(isLiked) { showLikeState(view, it) }

        subscribeUntilDetached(
            view.likeToggles().observeOn(schedulers.io).switchMapSingle { getAppUser() }
                .withLatestFrom(isLiked) { appUser, isCurrentlyLiked -> appUser to !isCurrentlyLiked }
                .observeOn(schedulers.main)
                .doOnNext {
                    if (!it.first.isLoggedInWithAccount) {
                        view.displayLogin(BackLoginDestination)
                    }
                }
                .filter { it.first.isLoggedInWithAccount }
                .map { it.second }
                .doOnNext { showLikeState(view, it) }
                .observeOn(schedulers.io)
        ) {
            // Runs on the io scheduler because of the preceding observeOn.
            clipLikeStateWriter.write(LikeState(clipContent, it))
        }
    }

    private fun showLikeState(view: View, isLiked: Boolean) {
        if (isLiked) {
            view.showLiked()
        } else {
            view.showNotLiked()
        }
    }

    interface View : Presenter.View {

        fun likeToggles(): Observable<Unit>

        fun showLiked()

        fun showNotLiked()

        fun displayLogin(loginDestination: LoginDestination)
    }
}
