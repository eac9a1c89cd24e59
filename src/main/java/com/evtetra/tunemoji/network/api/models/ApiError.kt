package com.evtetra.tunemoji.network.api.models

/**
 * Model class used to parse error responses coming from our API.
 */
data class ApiError(val errorType: ApiErrorType, val message: String)
