/*
 * Shows a profile screen with two swipeable pages, likes and uploads, linked to a tab strip. The
 * private adapter holds the items 0 and 1; each page inflates a content grid and sets it up for
 * likes or uploads by item, while tab titles are picked by position. An intent flag can open the
 * screen on the uploads page.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.BasePagerAdapter
import com.evtetra.tunemoji.feature.content.ContentItemsView3
import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        viewPager.adapter = Adapter(this)
        tabLayout.setupWithViewPager(viewPager)
        // Defaults to false, so without the extra the screen opens on the likes page at index 0.
        if (intent.getBooleanExtra("showUploads", false)) {
            viewPager.currentItem = 1
        }
    }

    private class Adapter(private val context: Context) : BasePagerAdapter<Int>() {

        init {
            setItems(listOf(0, 1))
        }

        override fun createView(parent: ViewGroup, item: Int, position: Int): View =
            parent.inflate(R.layout.view_content_items3).apply {
                this as ContentItemsView3
                initializeGrid()
                if (item == 0)
                    initializeLikes()
                else
                    initializeUploads()
            }

        /**
         * Titles go by position while pages go by item; they match only because the items are 0
         * and 1 in that order.
         */
        override fun getPageTitle(position: Int): CharSequence? =
            if (position == 0)
                context.getString(R.string.likes)
            else
                context.getString(R.string.uploads)
    }
}
