package com.evtetra.tunemoji.network.api.models

/**
 * Represents all the possible error types coming from our API.
 */
enum class ApiErrorType {
    /**
     * Lowercase snake-case names are kept as is; renaming changes name().
     */
    username_already_taken,
    unsafe_profile_image
}
