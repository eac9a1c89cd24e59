/*
 * Picks a random element, falling back to default when the collection is empty.
 */
package com.evtetra.tunemoji.extension

import java.util.Random

fun <T> Collection<T>.getRandom(default: T): T =
    if (isNotEmpty()) elementAtOrElse(Random().nextInt(size)) { default }
    else default
