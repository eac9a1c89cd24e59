/*
 * Helpers that build derived LiveData: combining two sources, dropping repeats or nulls, mapping
 * and switch-mapping, and wrapping event payloads. Several of them create a MediatorLiveData and
 * add the receiver as a source, so values flow only while the result is observed. The event
 * helpers set a new SingleEvent or TriggerEvent on a MutableLiveData. observeEvent passes on only
 * the content that getContentIfNotHandled returns.
 */
package com.evtetra.tunemoji.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

// region Combine Sources

fun <A, B, R> combineLatest(a: LiveData<A>, b: LiveData<B>, result: (A?, B?) -> R): LiveData<R> {

  val mediator = MediatorLiveData<R>()

  var lastA: A? = null
  var lastB: B? = null

  // These flags, not null checks, record that a source has emitted, so a null value still counts
  // and nothing is computed until both sources have emitted.
  var gotA = false
  var gotB = false

  mediator.addSource(a) {
    lastA = it
    gotA = true
    if (gotB) {
      // If a emits 1 before b has emitted, nothing is set; when b then emits 2, result(1, 2) is
      // set; a later value of 3 from a gives result(3, 2).
      mediator.value = result(lastA as A, lastB as B)
    }
  }

  mediator.addSource(b) {
    lastB = it
    gotB = true
    if (gotA) {
      mediator.value = result(lastA as A, lastB as B)
    }
  }

  return mediator
}
// endregion

fun <A> LiveData<A>.distinctUntilChanged(): LiveData<A> {
  val mediator = MediatorLiveData<A>()

  // This starts as null, so if the source's first value is null it is not forwarded; values pass
  // through only after a non-null value has arrived.
  var lastValue: A? = null

  mediator.addSource(this) { value ->
    if (lastValue != value) {
      lastValue = value
      mediator.value = value
    }
  }

  return mediator
}

// region switchmap
fun <A, R> LiveData<A>.switchMap(switchMapFunction: (A) -> LiveData<R>): LiveData<R> =
  Transformations.switchMap(this) { switchMapFunction.invoke(it) }

fun <A, R> LiveData<A>.map(mapFunction: (A) -> R): LiveData<R> =
  Transformations.map(this) { mapFunction.invoke(it) }

/**
 * For a NonNullMediatorLiveData receiver, Kotlin picks these overloads over the LiveData ones, and
 * they do the same thing.
 */
fun <A, R> NonNullMediatorLiveData<A>.switchMap(switchMapFunction: (A) -> LiveData<R>): LiveData<R> =
  Transformations.switchMap(this) { switchMapFunction.invoke(it) }

fun <A, R> NonNullMediatorLiveData<A>.map(mapFunction: (A) -> R): LiveData<R> =
  Transformations.map(this) { mapFunction.invoke(it) }
// endregion

fun <INPUT, R> INPUT?.liveDataOrNull(
  getLiveData: (INPUT) -> LiveData<R>
): LiveData<R> {
  return if (this == null) {
    // A null receiver gets a new LiveData that already holds null, and getLiveData is not called.
    MutableLiveData<R>().apply { value = null }
  } else getLiveData(this)
}

// region SingleEvent

/**
 * Observes a simple event once.
 *
 * @param owner          LifecycleOwner to observing this event
 * @param onEventUnhandledContent lambda for one time event that does something
 */
fun <T> LiveData<out SingleEvent<out T>>.observeEvent(
  owner: LifecycleOwner,
  onEventUnhandledContent: (T) -> Unit) {
  // Null events are skipped, as is any event whose content has already been taken.
  observe(owner, { event -> event?.getContentIfNotHandled()?.let(onEventUnhandledContent) })
}
// endregion

// region NonNull

/**
 * Creates a new non-null MediatorLiveData from a LiveData by only dispatching
 * non-null values.
 *
 * @return NonNullMediatorLiveData - A non-null live data
 */
fun <T> LiveData<T>.nonNull(): NonNullMediatorLiveData<T> {
  val mediator = NonNullMediatorLiveData<T>()
  // Null values from the source are dropped, so the mediator keeps its last non-null value.
  mediator.addSource(
    this
  ) { o ->
    if (o != null) mediator.value = o
  }

  return mediator
}

fun <T> NonNullMediatorLiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit): Unit =
  observe(owner, { value -> value?.let { observer(it) } })

// endregion

// region TriggerEvent
fun MutableLiveData<TriggerEvent>.trigger() {
  // A new TriggerEvent is created on each call, so every trigger sets a new value.
  value = TriggerEvent()
}
// endregion

// region SingleEvent
infix fun <T> MutableLiveData<SingleEvent<T>>.trigger(content: T) {
  value = SingleEvent(content)
}

/**
 * Without the JvmName, these would compile to the same JVM signatures as the extension trigger
 * functions and clash.
 */
@JvmName("triggerOf")
fun trigger(liveData: MutableLiveData<TriggerEvent>) = liveData.trigger()

@JvmName("triggerOf")
fun <T> trigger(liveData: MutableLiveData<SingleEvent<T>>, content: T) = liveData.trigger(content)
// endregion
