// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp.behaviors

import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.functions.BiFunction

/**
 * Shows the on/off state kept in the cache, and flips it on each toggle of the view.
 */
class ToggleBehavior<VIEW : ToggleBehavior.View>(
    private val cache: DataCache<Boolean>,
    private val schedulers: RxSchedulers
) : Behavior<VIEW>() {

    interface View : Presenter.View {
        fun toggles(): io.reactivex.Observable<Unit>
        fun showToggleOn()
        fun showToggleOff()
    }

    override fun onViewAttached(view: VIEW) {
        super.onViewAttached(view)
        subscribeUntilDetached(cache.data().observeOn(schedulers.main)) {
            if (it) view.showToggleOn() else view.showToggleOff()
        }
        subscribeUntilDetached(view.toggles().withLatestFrom(cache.data(), BiFunction { _: Unit, isOn: Boolean -> !isOn })) {
            cache.write(it)
        }
    }
}
