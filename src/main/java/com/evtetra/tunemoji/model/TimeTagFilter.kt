/*
 * Tag filter for a clock time given as separate hour and minute values.
 */
package com.evtetra.tunemoji.model

data class TimeTagFilter(val hour: Int, val minute: Int) : TagFilter()
