/*
 * Presenter that loads the send options for a clip when the view attaches. The lookup is keyed by
 * the clip's rightsHolder, runs on the io scheduler, and the result is shown on main. The
 * subscription ends on detach.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.mvcoding.mvp.DataService
import com.mvcoding.mvp.Presenter

class AppSendOptionsPresenter(
  private val clip: Clip,
  private val appSendOptionsSource: DataService<String, List<AppSendOption>>,
  private val schedulers: RxSchedulers
) : Presenter<AppSendOptionsPresenter.View>() {

  override fun onViewAttached(view: View) {
    super.onViewAttached(view)

    // Options depend only on rightsHolder, so clips that share a rights holder get the same list.
    subscribeUntilDetached(
      appSendOptionsSource.run(clip.rightsHolder)
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.main)
    ) {
      view.showAppSendOptions(it)
    }
  }

  interface View : Presenter.View {
    fun showAppSendOptions(appSendOptions: List<AppSendOption>)
  }
}
