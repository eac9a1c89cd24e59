/*
 * Media that also exposes Dimensions; Video extends it.
 */
package com.evtetra.tunemoji.model

interface Visual : Media {
  val dimensions: Dimensions
}
