/*
 * Singleton Error with no cause, so its throwable is always null.
 */
package com.evtetra.tunemoji.data.models

object NoError : Error() {

    override val throwable: Throwable? = null
}
