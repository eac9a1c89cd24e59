/*
 * Error subtype that holds only a throwable and, unlike PagingNetworkError, no page request.
 */
package com.evtetra.tunemoji.data.models

data class RefreshNetworkError(override val throwable: Throwable) : Error()
