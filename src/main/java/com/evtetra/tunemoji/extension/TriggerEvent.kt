package com.evtetra.tunemoji.extension

/**
 * A [SingleEvent] that carries nothing: only that something happened (show login, close the
 * screen). Each trigger is a new instance, so it is handled once like any other event.
 */
class TriggerEvent : SingleEvent<Unit>(Unit)
