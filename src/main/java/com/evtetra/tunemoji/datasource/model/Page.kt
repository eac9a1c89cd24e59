/*
 * Pairs one page's data with its page query, covariant in both types.
 */
package com.evtetra.tunemoji.datasource.model

data class Page<out DATA, out PAGE_QUERY>(val data: DATA, val pageQuery: PAGE_QUERY)
