/*
 * Binds one user send option to its view. On attach it shows the user's photo and name, then sends
 * the clip each time the view emits a selection. A URL send hands the share URL straight to the
 * view. A file send first fetches the file video on the io scheduler and delivers it on the main
 * scheduler. Every subscription is tied to detach, so pending selections and file fetches stop
 * when the view goes away.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.extension.sendClipSent
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.SendType
import com.evtetra.tunemoji.model.SupportedUser
import com.evtetra.tunemoji.model.UserSendOption
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable

class UserSendOptionPresenter(
    private val userSendOption: UserSendOption,
    private val clipContent: ClipContent,
    private val fileVideoService: DataService<Clip, FileVideo>,
    private val analytics: Analytics,
    private val schedulers: RxSchedulers
) : Presenter<UserSendOptionPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.run {
            showPhoto(userSendOption.supportedUser.photo)
            showName(userSendOption.supportedUser.name)
            // Each emission of selects() runs one send, so repeated taps repeat the whole send and
            // its analytics event.
            subscribeUntilDetached(selects()) {
                send(this)
            }
        }
    }

    private fun send(view: View) {
        when (userSendOption.sendType) {
            SendType.URL -> view.sendUrl(
                userSendOption.supportedUser,
                clipContent.createShareUrl()
            )
            SendType.FILE -> {
                // Each selection starts its own fetch, so two quick taps can call sendFile twice.
                // A failed fetch goes to showError and leaves the selects stream running.
                subscribeUntilDetached(
                    fileVideoService
                        .run(clipContent.clip)
                        .subscribeOn(schedulers.io)
                        .observeOn(schedulers.main),
                    { fileVideo ->
                        view.sendFile(
                            userSendOption.supportedUser,
                            fileVideo
                        )
                    },
                    { error -> view.showError(error) }
                )
            }
        }
        // This runs as soon as the fetch is subscribed, not when it completes, so a FILE send is
        // recorded even if the fetch later fails.
        analytics.sendClipSent(clipContent, userSendOption)
    }

    interface View : Presenter.View, ErrorView {
        fun showPhoto(photo: Image)
        fun showName(name: String)
        fun selects(): Observable<Unit>
        fun sendUrl(supportedUser: SupportedUser, url: String)
        fun sendFile(supportedUser: SupportedUser, fileVideo: FileVideo)
    }
}
