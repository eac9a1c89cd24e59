// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
@file:JvmName("Views")

package com.mvcoding.mvp.views

import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Completable
import io.reactivex.Observable

interface ErrorView<in ERROR> : Presenter.View {
    fun showError(error: ERROR)
}

interface LoadingView : Presenter.View {
    fun showLoading()
    fun hideLoading()
}

interface RefreshableView : Presenter.View {
    fun refreshes(): Observable<Unit>
}

interface CloseableView : Presenter.View {
    fun close()
}

/**
 * The user's answer to an error that offers a way out: POSITIVE to try again, NEGATIVE to give up.
 */
enum class ErrorResolution { POSITIVE, NEGATIVE }

/**
 * Turns an error into a message on the view (mapped, on the main thread) and a normal completion,
 * so the stream that holds this one keeps going.
 */
fun <T, E, V : ErrorView<E>> Observable<T>.showErrorAndComplete(
    view: V,
    mapError: (Throwable) -> E,
    schedulers: RxSchedulers
): Observable<T> = onErrorResumeNext { error: Throwable ->
    Completable.fromAction { view.showError(mapError(error)) }
        .subscribeOn(schedulers.main)
        .andThen(Observable.empty<T>())
}
