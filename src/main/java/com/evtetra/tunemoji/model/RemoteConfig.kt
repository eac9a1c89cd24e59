package com.evtetra.tunemoji.model

import java.io.Serializable

data class RemoteConfig(
    val bucket: Int,
) : Serializable

/**
 * Returns a new RemoteConfig with bucket 0 on every read.
 */
val noConfig: RemoteConfig
    get() = RemoteConfig(0)
