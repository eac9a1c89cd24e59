/*
 * Lazily creates one shared DeepLink with an empty link on first access.
 */
@file:JvmName("DeepLinkKt")

package com.evtetra.tunemoji.model

val noDeepLink by lazy { DeepLink("") }
