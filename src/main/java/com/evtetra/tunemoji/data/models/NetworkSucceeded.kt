/*
 * Singleton NetworkState with no data, which toLoadingState maps to NOT_LOADING.
 */
package com.evtetra.tunemoji.data.models

object NetworkSucceeded : NetworkState()
