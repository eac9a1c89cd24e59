/*
 * Keeps a RecyclerView adapter's item list in step with its notify calls: each mutator changes
 * items first, then reports the affected positions so the view updates only those rows.
 */
package com.evtetra.tunemoji.feature

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<ITEM, VH : RecyclerView.ViewHolder>() : RecyclerView.Adapter<VH>() {
    val items = ArrayList<ITEM>()

    override fun getItemCount() = items.size
    fun getItem(position: Int) = items[position]

    open fun setItems(items: List<ITEM>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    open fun addItems(position: Int, item: ITEM) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    open fun addItems(position: Int, items: List<ITEM>) {
        this.items.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    open fun addItems(items: List<ITEM>) {
        // Captured before appending, so it is the index of the first new item: with 5 existing
        // items, adding 2 notifies positions 5 and 6.
        val position = itemCount
        this.items += items
        notifyItemRangeInserted(position, items.size)
    }

    open fun change(position: Int, items: List<ITEM>) {
        for ((i, item) in (0..items.size - 1).withIndex()) {
            this.items[position + item] = items[i]
        }
        notifyItemRangeChanged(position, items.size);
    }

    open fun remove(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    open fun remove(position: Int, count: Int) {
        // Removes from the highest index down so the lower indices stay valid: position 2 with
        // count 3 removes 4, then 3, then 2.
        for (i in count downTo 1) items.removeAt(position + i - 1)
        notifyItemRangeRemoved(position, count)
    }

    open fun remove(item: ITEM) {
        val idx = items.indexOf(item)
        items.remove(item)
        notifyItemRemoved(idx);
    }

    open fun remove(items: List<ITEM>) {
        // Positions are found before removal and notified in descending order, so each reported
        // index still matches the list as it stood before.
        val positions = items.map { this.items.indexOf(it) }.sortedDescending()
        this.items.removeAll(items)
        positions.forEach { notifyItemRemoved(it) }
    }

    open fun move(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        // toPosition indexes the list after the item has been removed.
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }
}
