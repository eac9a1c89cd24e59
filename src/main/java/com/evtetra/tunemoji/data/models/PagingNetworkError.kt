/*
 * Error subtype that holds the PageRequest involved along with its throwable.
 */
package com.evtetra.tunemoji.data.models

import com.evtetra.tunemoji.model.PageRequest

data class PagingNetworkError(val pageRequest: PageRequest, override val throwable: Throwable) :
    Error()
