package com.evtetra.tunemoji.extension

import android.view.Menu
import android.view.MenuItem

/**
 * Allows to iterate a menu.
 */
inline fun Menu.forEach(action: (MenuItem) -> Unit) {
  // An empty menu calls action zero times.
  for (i in 0 until size()) {
    action(getItem(i))
  }
}
