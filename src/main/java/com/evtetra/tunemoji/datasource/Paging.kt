package com.evtetra.tunemoji.datasource

/**
 * Allows to get one data page at the time.
 *
 * The logic to retrieve a data page is defined in one of its implementations.
 */
interface Paging {
    /**
     * Whether it is possible to retrieve a new data page or not.
     */
    fun hasNextPage(): Boolean

    /**
     * Retrieve the next data page.
     */
    fun nextPage()

    /**
     * Delete already retrieved data so that data is retrieved again from the start.
     */
    fun reset()
}
