/*
 * View contract for showing a throwable passed in by a presenter.
 */
package com.evtetra.tunemoji.feature

import com.mvcoding.mvp.Presenter

interface ErrorView : Presenter.View {

    fun showError(error: Throwable)
}
