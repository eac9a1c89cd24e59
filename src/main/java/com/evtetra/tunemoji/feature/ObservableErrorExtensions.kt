package com.evtetra.tunemoji.feature

import com.evtetra.tunemoji.RxSchedulers
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Ends the stream quietly on error, for fire-and-forget writes whose outcome nobody reads.
 */
fun <T> Observable<T>.ignoreError(): Observable<T> = onErrorResumeNext(Observable.empty<T>())

/**
 * Shows the error on the view and runs [onError] on the main scheduler, then ends the stream without
 * an error, so an outer stream (a refresh, say) stays subscribed and can load again.
 */
fun <T> Observable<T>.handleError(view: ErrorView, schedulers: RxSchedulers, onError: () -> Unit): Observable<T> =
    onErrorResumeNext { throwable: Throwable ->
        Completable.fromAction {
            view.showError(throwable)
            onError()
        }.subscribeOn(schedulers.main).andThen(Observable.empty<T>())
    }
