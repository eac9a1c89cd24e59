/*
 * View contract through which a presenter hands loaded data for display.
 */
package com.evtetra.tunemoji.feature

import com.mvcoding.mvp.Presenter

interface DataView<DATA> : Presenter.View {

  fun showData(data: DATA)
}
