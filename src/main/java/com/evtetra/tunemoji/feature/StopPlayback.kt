/*
 * A memberless singleton whose only content is its identity.
 */
package com.evtetra.tunemoji.feature

object StopPlayback
