/*
 * Runs work tied to the current state: actions registered per state class start when a matching
 * state arrives and are disposed when the next state arrives. The behavior relay keeps the latest
 * state, so a state set before subscribe still takes effect once subscribe is called.
 */
package com.evtetra.tunemoji.feature

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.disposables.Disposable

import kotlin.reflect.KClass

class RxState<STATE : Any>(initialState: STATE? = null, private val log: Boolean = false) {

  private val stateChangesRelay = BehaviorRelay.create<STATE>()
  private val stateDisposables = HashMap<KClass<out STATE>, (STATE) -> List<Disposable>>()
  private val currentDisposables = mutableListOf<Disposable>()
  private var stateDisposable: Disposable? = null

  init {
    initialState?.let { stateChangesRelay.accept(it) }
  }

  fun <PRECISE_STATE : STATE> registerState(
    state: KClass<PRECISE_STATE>,
    action: (PRECISE_STATE) -> Disposable
  ) {
    // Registering the same class again replaces the earlier action.
    stateDisposables[state] = { listOf(action(it as PRECISE_STATE)) }
  }

  fun subscribe() {
    stateDisposable = stateChangesRelay
        .doOnNext { if (log) println("RxState - State($it)") }
        .subscribe { newState ->
          // Work of the previous state is disposed before the new state's actions start.
          currentDisposables.forEach { it.dispose() }
          currentDisposables.clear()
          // Lookup uses the exact runtime class, and a state with no registered action runs
          // nothing.
          currentDisposables += stateDisposables[newState::class]?.invoke(newState) ?: emptyList()
        }
  }

  fun setState(state: STATE) {
    stateChangesRelay.accept(state)
  }

  fun unsubscribe() {
    currentDisposables.forEach { it.dispose() }
    currentDisposables.clear()
    // The relay keeps its last state, so a later subscribe replays it.
    stateDisposable?.dispose()
    stateDisposable = null
  }
}
