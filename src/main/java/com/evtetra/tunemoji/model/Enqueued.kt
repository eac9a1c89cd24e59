/*
 * Singleton WorkState subtype that carries no data of its own.
 */
package com.evtetra.tunemoji.model

object Enqueued : WorkState() {
}
