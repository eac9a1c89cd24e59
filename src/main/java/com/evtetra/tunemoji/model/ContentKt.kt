@file:JvmName("ContentKt")

package com.evtetra.tunemoji.model

// A new context is built on every access
val noContentContext get() = ContentContext(NoScreen, setOf(), -1)

/**
 * Built once on first use and keeps the context created then.
 */
val noClipContent by lazy { ClipContent(noClip, noContentContext) }

/**
 * Built separately from noClipContent, so the two are never the same instance.
 */
val noContent: Content by lazy { ClipContent(noClip, noContentContext) }
