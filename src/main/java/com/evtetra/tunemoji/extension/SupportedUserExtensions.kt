/*
 * Keeps users whose name contains the query text, ignoring case and preserving list order.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.SupportedUser

fun List<SupportedUser>.filter(query: Query): List<SupportedUser> = filter { user ->
  user.name.contains(query.query, ignoreCase = true)
}
