/*
 * A contract for views that show one content item and report its top and bottom.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.model.Content

interface ContentView<T : Content> {

    fun initialize(content: T)

    val contentTop: Int

    val contentBottom: Int

}
