/*
 * Shows the empty state for an empty collection and hides it otherwise.
 */
@file:JvmName("EmptyViewKt")

package com.evtetra.tunemoji.feature

fun EmptyView.updateEmptyState(data: Collection<*>) = if (data.isEmpty()) {
  showEmpty()
} else {
  hideEmpty()
}
