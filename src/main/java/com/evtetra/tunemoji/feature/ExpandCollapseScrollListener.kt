/*
 * Turns RecyclerView scroll direction into create-button states: scrolling down collapses,
 * scrolling up expands, and only changes are emitted.
 */
package com.evtetra.tunemoji.feature

import androidx.recyclerview.widget.RecyclerView

import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState
import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState.COLLAPSED
import com.evtetra.tunemoji.feature.home.HomePresenter.CreateButtonState.EXPANDED
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

class ExpandCollapseScrollListener : RecyclerView.OnScrollListener() {

  private val relay: Relay<CreateButtonState> = PublishRelay.create()
  /**
   * Starts expanded, so the first downward scroll emits COLLAPSED.
   */
  private var expanded = true

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // Zero dy or repeated same-direction scrolls emit nothing.
    when {
      dy > 0 && expanded -> {
        expanded = false
        relay.accept(COLLAPSED)
      }
      dy < 0 && !expanded -> {
        expanded = true
        relay.accept(EXPANDED)
      }
    }
  }

  /**
   * Subscribers only see states emitted after they subscribe.
   */
  fun states(): Observable<CreateButtonState> = relay
}
