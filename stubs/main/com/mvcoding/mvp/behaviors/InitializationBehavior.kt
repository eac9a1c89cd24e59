// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp.behaviors

import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.views.CloseableView
import com.mvcoding.mvp.views.ErrorResolution
import com.mvcoding.mvp.views.ErrorView
import com.mvcoding.mvp.views.LoadingView
import io.reactivex.Single

/**
 * Loads the data once the view attaches and hands the view either the result of initialize (when
 * the data counts as initialized) or the data to show instead, then closes it. On an error the
 * view may ask for another try; otherwise it shows the error and closes.
 */
class InitializationBehavior<DATA, SUCCESS, FAILURE, ERROR, VIEW : InitializationBehavior.View<SUCCESS, FAILURE, ERROR>>(
    private val getAppUser: () -> Single<DATA>,
    private val isInitialized: (DATA) -> Boolean,
    private val initialize: (DATA) -> SUCCESS,
    private val getNotInitializedDisplayData: (DATA) -> FAILURE,
    private val errorBehaviour: (Throwable) -> ERROR,
    private val schedulers: RxSchedulers
) : Behavior<VIEW>() {

    interface View<in SUCCESS, in FAILURE, in ERROR> : Presenter.View, LoadingView, ErrorView<ERROR>, CloseableView {
        fun displayInitialized(success: SUCCESS)
        fun displayNotInitialized(data: FAILURE)
        fun showResolvableError(error: ERROR): Single<ErrorResolution>
    }

    override fun onViewAttached(view: VIEW) {
        super.onViewAttached(view)
        load(view)
    }

    private fun load(view: VIEW) {
        view.showLoading()
        subscribeUntilDetached(
            getAppUser()
                .subscribeOn(schedulers.io)
                .map<Outcome<SUCCESS, FAILURE>> { data ->
                    if (isInitialized(data)) Initialized(initialize(data))
                    else NotInitialized(getNotInitializedDisplayData(data))
                }
                .observeOn(schedulers.main),
            { outcome ->
                view.hideLoading()
                when (outcome) {
                    is Initialized -> view.displayInitialized(outcome.success)
                    is NotInitialized -> view.displayNotInitialized(outcome.data)
                }
                view.close()
            },
            { throwable ->
                view.hideLoading()
                val error = errorBehaviour(throwable)
                subscribeUntilDetached(view.showResolvableError(error)) { resolution ->
                    if (resolution == ErrorResolution.POSITIVE) {
                        load(view)
                    } else {
                        view.showError(error)
                        view.close()
                    }
                }
            })
    }

    private sealed class Outcome<out S, out F>
    private class Initialized<out S>(val success: S) : Outcome<S, Nothing>()
    private class NotInitialized<out F>(val data: F) : Outcome<Nothing, F>()
}
