/*
 * Two UI loading states, each storing in isLoading whether loading is underway.
 */
package com.evtetra.tunemoji.data.models

// As UI-Elements
enum class LoadingState(val isLoading: Boolean) {
    NOT_LOADING(false),
    LOADING(true);
}
