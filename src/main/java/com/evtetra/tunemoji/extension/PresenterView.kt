/*
 * Lets a view keep one attach-state listener for each presenter instance.
 */
package com.evtetra.tunemoji.extension

import android.view.View
import com.mvcoding.mvp.Presenter

interface PresenterView {
  var onAttachStateChangeListeners: Map<Presenter<*>, View.OnAttachStateChangeListener>?
}
