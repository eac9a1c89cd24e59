/*
 * A tag filter that carries only a weekday number and compares by it.
 */
package com.evtetra.tunemoji.model

data class WeekdayTagFilter(val weekday: Int) : TagFilter()
