package com.evtetra.tunemoji.feature

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter over a list of items whose pages are plain views: createView builds the page of
 * an item, which is added to the pager and removed again when the pager drops it.
 */
abstract class BasePagerAdapter<ITEM> : PagerAdapter() {

    private val items = ArrayList<ITEM>()

    fun setItems(items: List<ITEM>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    abstract fun createView(parent: ViewGroup, item: ITEM, position: Int): View

    override fun getCount() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        createView(container, items[position], position).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

    override fun isViewFromObject(view: View, page: Any) = view == page

    override fun getItemPosition(page: Any) = PagerAdapter.POSITION_NONE
}
