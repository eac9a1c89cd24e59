package com.evtetra.tunemoji

object BusinessConstants {

    /**
     * Ends with a slash so a clip identifier can be appended directly.
     */
    val CLIP_SHARE_BASE_URL = "https://clips-share.example/clips/"

    /**
     * Number of items requested per Giphy page.
     */
    val GIPHY_PAGE_SIZE = 100
}
