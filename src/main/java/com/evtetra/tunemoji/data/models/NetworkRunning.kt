/*
 * Singleton NetworkState and the only one toLoadingState maps to LOADING.
 */
package com.evtetra.tunemoji.data.models

object NetworkRunning : NetworkState()
