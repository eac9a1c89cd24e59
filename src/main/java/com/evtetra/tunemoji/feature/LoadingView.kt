/*
 * View contract for a presenter to show and hide a loading indicator.
 */
package com.evtetra.tunemoji.feature

import com.mvcoding.mvp.Presenter

interface LoadingView : Presenter.View {

    fun showLoading()

    fun hideLoading()
}
