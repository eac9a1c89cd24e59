package com.evtetra.tunemoji.feature

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * The row's view, for adapters that cast it to their own view class.
     */
    val view: View get() = itemView

    /**
     * Unchecked cast. A wrong VIEW_TYPE throws ClassCastException where the result is used, not
     * here.
     */
    fun <VIEW_TYPE> getView(): VIEW_TYPE = itemView as VIEW_TYPE
}
