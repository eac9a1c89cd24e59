/*
 * Wraps a value in a one-item Rx stream, or turns a stream into a supplier returning that same
 * instance.
 */
package com.evtetra.tunemoji.extension

import io.reactivex.Observable
import io.reactivex.Single

fun <T> Single<T>.function(): () -> Single<T> = { this }

fun <T> Observable<T>.function(): () -> Observable<T> = { this }

fun <T> T.observable(): Observable<T> = Observable.just(this)

fun <T> T.single(): Single<T> = Single.just(this)
