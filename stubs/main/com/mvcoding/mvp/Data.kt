// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
@file:JvmName("Data")

package com.mvcoding.mvp

import io.reactivex.Observable
import io.reactivex.Single

interface DataSource<DATA> {
    fun data(): Observable<DATA>
}

interface DataWriter<in DATA> {
    fun write(data: DATA)
}

interface DataCache<DATA> : DataSource<DATA>, DataWriter<DATA>

/**
 * A Single only produces its value, so a service of a subtype can stand for one of its supertype.
 */
interface DataService<in INPUT, out DATA> {
    fun run(input: INPUT): Single<@UnsafeVariance DATA>
}

fun <T> DataSource<T>.observableFunction(): () -> Observable<T> = { data() }

/**
 * The first value only.
 */
fun <T> DataSource<T>.singleFunction(): () -> Single<T> = { data().firstOrError() }

@JvmName("observableFunctionOf")
fun <T> observableFunction(source: DataSource<T>): () -> Observable<T> = source.observableFunction()

@JvmName("singleFunctionOf")
fun <T> singleFunction(source: DataSource<T>): () -> Single<T> = source.singleFunction()

fun <I, O> DataService<I, O>.singleFunction(): (I) -> Single<O> = { run(it) }

fun <T> DataWriter<T>.writeFunction(): (T) -> Unit = { write(it) }
