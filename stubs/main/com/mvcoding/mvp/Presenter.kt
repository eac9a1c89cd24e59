// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

/**
 * Presents to one view at a time. Behaviours are presenters of their own that attach and detach
 * with this one, so shared view logic is written once.
 */
abstract class Presenter<VIEW : Presenter.View>(vararg behaviors: Behavior<VIEW>) {

    interface View

    private val behaviors = behaviors.toList()
    private val disposables = CompositeDisposable()
    private var view: VIEW? = null
    private var decoratedView: VIEW? = null

    /**
     * Decorates the view, attaches the behaviours to the decorated view, then calls
     * onViewAttached with it.
     */
    fun attach(view: VIEW) {
        check(this.view == null) { "$this already has a view attached" }
        val decorated = decorateView(view)
        this.view = view
        decoratedView = decorated
        behaviors.forEach { it.attach(decorated) }
        onViewAttached(decorated)
    }

    /**
     * Calls onViewDetached and detaches the behaviours while their subscriptions are still alive,
     * so a last emission (a stop request, say) still reaches the view; only then are the
     * subscriptions disposed.
     */
    fun detach(view: VIEW) {
        check(this.view === view) { "$view is not the view attached to $this" }
        val decorated = decoratedView!!
        onViewDetached(decorated)
        behaviors.asReversed().forEach { it.detach(decorated) }
        disposables.clear()
        this.view = null
        decoratedView = null
    }

    protected open fun decorateView(view: VIEW): VIEW = view

    protected open fun onViewAttached(view: VIEW) {
    }

    protected open fun onViewDetached(view: VIEW) {
    }

    /*
     * A trailing lambda always fills the last parameter, so the forms with and without onError are
     * separate overloads rather than one with a default onError.
     */

    protected fun <T> Observable<T>.subscribeUntilDetached(onNext: (T) -> Unit): Disposable =
        subscribeUntilDetached(onNext, ::onErrorNotHandled)

    protected fun <T> Observable<T>.subscribeUntilDetached(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe({ onNext(it) }, { onError(it) }).also { disposables.add(it) }

    protected fun <T> Single<T>.subscribeUntilDetached(onSuccess: (T) -> Unit): Disposable =
        subscribeUntilDetached(onSuccess, ::onErrorNotHandled)

    protected fun <T> Single<T>.subscribeUntilDetached(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe({ onSuccess(it) }, { onError(it) }).also { disposables.add(it) }

    @JvmName("subscribeObservableUntilDetached")
    protected fun <T> subscribeUntilDetached(observable: Observable<T>, onData: (T) -> Unit = {}): Disposable =
        observable.subscribeUntilDetached(onData)

    @JvmName("subscribeObservableUntilDetached")
    protected fun <T> subscribeUntilDetached(observable: Observable<T>, onData: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        observable.subscribeUntilDetached(onData, onError)

    @JvmName("subscribeSingleUntilDetached")
    protected fun <T> subscribeUntilDetached(single: Single<T>, onSuccess: (T) -> Unit): Disposable =
        single.subscribeUntilDetached(onSuccess)

    @JvmName("subscribeSingleUntilDetached")
    protected fun <T> subscribeUntilDetached(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        single.subscribeUntilDetached(onSuccess, onError)

    /**
     * Like a plain Rx subscribe without an error callback: the error goes to RxJavaPlugins.
     */
    private fun onErrorNotHandled(error: Throwable) = RxJavaPlugins.onError(OnErrorNotImplementedException(error))
}
