package com.evtetra.tunemoji.data.network.tunemoji.models

/** Data class to match what API is expecting for adding a comment. */
data class CommentRequest(
    val text: String
)
