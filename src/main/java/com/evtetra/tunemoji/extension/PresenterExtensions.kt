/*
 * Ties a presenter's attach and detach to a view's window attachment or to a lifecycle owner's
 * events. For plain views, the listener is stored in the view's presenter-keyed map, so a later
 * call for the same presenter can find and remove it, and resetAutoAttachDetach clears them all.
 * The lifecycle variants pair create with destroy, or resume with pause.
 */
package com.evtetra.tunemoji.extension

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.mvcoding.mvp.Presenter

fun <VIEW : View, PRESENTER : Presenter<in VIEW>> PRESENTER.autoAttachDetach(view: VIEW)
  where VIEW : PresenterView, VIEW : Presenter.View {
    // Drops this presenter's earlier listener so repeated calls do not stack duplicate attach and
    // detach callbacks.
    view.onAttachStateChangeListeners
      ?.get(this)
      ?.let(view::removeOnAttachStateChangeListener) // Remove existing attach/detach listeners

    // A view already in a window gets no attach callback for that attachment, so the presenter is
    // attached here directly.
    if (view.isAttachedToWindow) {
        attach(view)
    }

    val listener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            this@autoAttachDetach.attach(view)
        }

        override fun onViewDetachedFromWindow(v: View) {
            this@autoAttachDetach.detach(view)
        }
    }

    view.addOnAttachStateChangeListener(listener)
    // Adding a pair with an existing key replaces its value, so each presenter keeps one listener
    // entry; orEmpty starts the map when it is null.
    view.onAttachStateChangeListeners = view.onAttachStateChangeListeners.orEmpty() + (this to listener)
}

fun <VIEW : View> VIEW.resetAutoAttachDetach() where VIEW : PresenterView {
    onAttachStateChangeListeners?.entries?.forEach {
        this.removeOnAttachStateChangeListener(it.value)
    }
    // Clearing the map lets the next autoAttachDetach start from no stored listeners.
    onAttachStateChangeListeners = null
}

fun <VIEW, PRESENTER> PRESENTER.autoAttachDetachOnCreate(view: VIEW)
  where VIEW : Presenter.View,
        VIEW : LifecycleOwner,
        PRESENTER : Presenter<in VIEW> {

    // A new observer is added on every call, so calling this twice on one owner attaches and
    // detaches the presenter twice.
    view.lifecycle.addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun attach() {
            this@autoAttachDetachOnCreate.attach(view)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun detach() {
            this@autoAttachDetachOnCreate.detach(view)
        }
    })
}

fun <VIEW, PRESENTER> PRESENTER.autoAttachDetachOnResume(view: VIEW)
  where VIEW : Presenter.View,
        VIEW : LifecycleOwner,
        PRESENTER : Presenter<in VIEW> {

    view.lifecycle.addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun attach() {
            this@autoAttachDetachOnResume.attach(view)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun detach() {
            this@autoAttachDetachOnResume.detach(view)
        }
    })
}
