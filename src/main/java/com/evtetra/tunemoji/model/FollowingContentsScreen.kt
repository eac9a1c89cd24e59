/*
 * Singleton Screen that carries no data, so all references share one instance.
 */
package com.evtetra.tunemoji.model

object FollowingContentsScreen : Screen()
