/*
 * A bus that carries objects of any type; the typed events narrows the single stream to instances
 * of one class, including its subclasses.
 */
package com.evtetra.tunemoji.events

import io.reactivex.Observable

import kotlin.reflect.KClass

interface EventBus {

  fun send(event: Any)

  fun events(): Observable<Any>

  fun <T : Any> events(type: KClass<T>): Observable<T> =
      events()
          .ofType(type.java)
}
