/*
 * Backs the bus with a publish relay, so subscribers get only events sent after they subscribe.
 */
package com.evtetra.tunemoji.events

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

import kotlin.reflect.KClass

class PublishEventBus : EventBus {

  /**
   * toSerialized lets send be called from several threads without breaking the relay's ordering
   * rules.
   */
  private val eventsRelay: Relay<Any> = PublishRelay.create<Any>().toSerialized()

  override fun send(event: Any) {
    eventsRelay.accept(event)
  }

  override fun events(): Observable<Any> = eventsRelay

  override fun <T : Any> events(type: KClass<T>): Observable<T> =
      events()
          .ofType(type.java)
}
