/*
 * Shows a PopupMenu anchored to a view that lists the given strings, and reports the index of the
 * tapped item.
 */
package com.evtetra.tunemoji.extension

import android.view.View
import androidx.appcompat.widget.PopupMenu

fun View.showSimplePopupList(items: List<String>, clicked: (position: Int) -> Unit) {
  val popup = PopupMenu(context, this)
  items.forEach { item -> popup.menu.add(item) }
  popup.setOnMenuItemClickListener {
    // The index is found by matching the item's title, so with duplicate strings the first match
    // wins.
    val position = items.indexOf(it.title)
    if (position >= 0) clicked(position)
    true
  }
  popup.show()
}
