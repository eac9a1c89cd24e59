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

    /**
     * Page size of the older clip grids, the same as the current feeds' pages.
     */
    val CLIPS_PER_PAGE = 30

    /**
     * A clip counts as seen once at least half of it stays on screen for a second.
     */
    val IMPRESSION_REQUIRED_TIME_MILLIS = 1000L

    val IMPRESSION_REQUIRED_VISIBLE_RATIO = 0.5f

    /**
     * How long after its stored timestamp the rate-app card may show again: three days.
     */
    val SHOW_RATE_APP_AFTER_MILLIS = 3L * 24 * 60 * 60 * 1000

    /**
     * The app's store page, opened from the rate-app card.
     */
    val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}"
}
