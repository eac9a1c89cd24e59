/*
 * WorkState carrying a list of errors, and nothing here requires that list to be non-empty.
 */
package com.evtetra.tunemoji.model

data class Failed(val errors: List<Error>): WorkState()
