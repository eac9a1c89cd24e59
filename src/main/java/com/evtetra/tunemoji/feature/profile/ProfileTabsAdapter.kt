/*
 * Supplies the two pages of a profile's tab pager, both built for the same user id given at
 * construction. FragmentPagerAdapter calls getItem only for a page whose fragment the fragment
 * manager does not already hold.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evtetra.tunemoji.destinations.profile.likes.LikesFragment
import com.evtetra.tunemoji.destinations.profile.uploads.UploadsFragment

class ProfileTabsAdapter(private val context: Context,
                         private val userId: String,
                         fragmentManager: FragmentManager):
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment =
        when (position) {
            // Position 0 is the uploads page, and every other position yields the likes page.
            0 -> UploadsFragment.newInstance(userId)
            else -> LikesFragment.newInstance(userId)
        }

    override fun getCount() = 2
}
