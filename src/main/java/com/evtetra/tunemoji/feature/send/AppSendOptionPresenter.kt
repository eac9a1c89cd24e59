/*
 * Presenter for a single send option. On attach it shows the option's app and then handles each
 * selection from the view. A URL option sends a share URL built from the clip id. A FILE option
 * loads the clip's video through fileVideoService on the io scheduler and passes it to the view on
 * main. All subscriptions end when the view detaches. Every selection also records a ClipSent
 * analytics event.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipSent
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.SendType
import com.evtetra.tunemoji.model.SupportedApp
import com.mvcoding.mvp.DataService
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import kotlin.Unit

class AppSendOptionPresenter(
  private val appSendOption: AppSendOption,
  private val clip: Clip,
  private val fileVideoService: DataService<Clip, FileVideo>,
  private val analytics: Analytics,
  private val schedulers: RxSchedulers
) : Presenter<AppSendOptionPresenter.View>() {

  override fun onViewAttached(view: View) {
    super.onViewAttached(view)

    view.showSupportedApp(appSendOption.supportedApp)

    // Each emission triggers one send. The subscription lasts only while this view is attached.
    subscribeUntilDetached(view.selects()) { send(view) }
  }

  private fun send(view: View) {

    when (appSendOption.sendType) {
      SendType.URL -> view.sendUrl(appSendOption.supportedApp, createShareUrl(clip.clipId))

      // Each tap starts its own load, so quick repeated taps can start several loads at once. A
      // failure goes to showError instead of sendFile.
      SendType.FILE ->
        subscribeUntilDetached(
          fileVideoService.run(clip)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main),
          { view.sendFile(appSendOption.supportedApp, it) },
          { view.showError(it) }
        )
    }

    // Recorded as soon as the send starts, so for FILE it is logged even if the load later fails.
    analytics.sendEvent(ClipSent(clip, appSendOption))
  }

  interface View : Presenter.View, ErrorView {
    fun showSupportedApp(supportedApp: SupportedApp)
    fun sendFile(supportedApp: SupportedApp, fileVideo: FileVideo)
    fun sendUrl(supportedApp: SupportedApp, url: String)
    fun selects(): Observable<Unit>
  }
}
