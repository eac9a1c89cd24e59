/*
 * View contract for showing or hiding a screen's empty-state placeholder.
 */
package com.evtetra.tunemoji.feature

import com.mvcoding.mvp.Presenter

interface EmptyView : Presenter.View {

  fun showEmpty()

  fun hideEmpty()
}
