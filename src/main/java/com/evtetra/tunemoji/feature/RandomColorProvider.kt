/*
 * Picks one of fourteen placeholder color resource IDs uniformly at random on each call; callers
 * receive the resource ID, not the resolved color.
 */
package com.evtetra.tunemoji.feature

import com.evtetra.tunemoji.R
import java.util.Random

class RandomColorProvider {

    private val random = Random()
    private val colors = intArrayOf(
        R.color.placeholder1,
        R.color.placeholder2,
        R.color.placeholder3,
        R.color.placeholder4,
        R.color.placeholder5,
        R.color.placeholder6,
        R.color.placeholder7,
        R.color.placeholder8,
        R.color.placeholder9,
        R.color.placeholder10,
        R.color.placeholder11,
        R.color.placeholder12,
        R.color.placeholder13,
        R.color.placeholder14
    )

    fun getColorResId(): Int = colors[random.nextInt(colors.size)]
}
