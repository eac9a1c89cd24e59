package com.evtetra.tunemoji.network.api.models

/**
 * Model class used to parse error responses coming from our API.
 */
data class ApiErrors(val statusCode: Int, val details: List<ApiError>)
