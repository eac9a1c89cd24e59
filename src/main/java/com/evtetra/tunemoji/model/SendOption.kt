/*
 * A sealed, serializable base that requires every subclass to state its SendType.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class SendOption : Serializable {
    abstract val sendType: SendType
}
