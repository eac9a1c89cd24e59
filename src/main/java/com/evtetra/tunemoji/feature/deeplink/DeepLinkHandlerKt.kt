@file:JvmName("DeepLinkHandlerKt")

package com.evtetra.tunemoji.feature.deeplink

import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.model.DeepLink

/**
 * Extra key used to manually add a deep link to a started activity.
 */
internal const val EXTRA_DEEP_LINK = "deep_link_handler_extra_deep_link"

/**
 * getDeepLinks reads this extra and then removes it from the intent.
 */
fun ActivityStarter.addDeepLink(deepLink: DeepLink): ActivityStarter =
        extra(EXTRA_DEEP_LINK, deepLink)
