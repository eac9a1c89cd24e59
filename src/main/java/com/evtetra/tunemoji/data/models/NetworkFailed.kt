/*
 * Failed NetworkState carrying its Error; toLoadingState maps it to NOT_LOADING.
 */
package com.evtetra.tunemoji.data.models

data class NetworkFailed(val error: Error) : NetworkState()
