/*
 * Supplies the two search pages to the pager, users at position 0 and clips at position 1, with
 * matching tab titles read from string resources.
 */
package com.evtetra.tunemoji.destinations.search

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.search.clips.ClipsSearchFragment
import com.evtetra.tunemoji.destinations.search.users.UsersSearchFragment

class SearchTabsAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // Any position other than 0 yields the clips page; with a count of 2 that is only position
        // 1.
        return if (position == 0) UsersSearchFragment.newInstance() else ClipsSearchFragment.newInstance()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) context.getString(R.string.users_tab) else context.getString(R.string.tunemojis_tab)
    }

    override fun getCount(): Int {
        return 2
    }
}
