package com.evtetra.tunemoji.data.models

// As a logical network element that can be mapped *to* UI-Elements
sealed class NetworkState {

    /**
     * This `when` covers every sealed subtype; a new state won't compile until it is mapped here.
     */
    fun toLoadingState(): LoadingState =
        when (this) {
            NetworkRunning -> LoadingState.LOADING
            // Success and failure both stop loading; only NetworkRunning maps to LOADING.
            NetworkSucceeded -> LoadingState.NOT_LOADING
            is NetworkFailed -> LoadingState.NOT_LOADING
        }
}
