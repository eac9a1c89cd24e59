/*
 * Stateless singleton WorkState marking success; it carries no data, so one shared instance serves
 * every use.
 */
package com.evtetra.tunemoji.model

object Succeeded : WorkState()
