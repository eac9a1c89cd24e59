/*
 * Adapter for a single row layout: each holder inflates layoutId, and each bind passes the holder
 * and that position's item to the bind lambda.
 */
package com.evtetra.tunemoji.feature

import android.view.ViewGroup
import com.evtetra.tunemoji.extension.inflate

class SimpleAdapter<ITEM> (
    private val layoutId: Int,
    private val bind: (ViewHolder, ITEM) -> Unit
) : BaseAdapter<ITEM, ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(layoutId))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder, getItem(position))
    }
}
