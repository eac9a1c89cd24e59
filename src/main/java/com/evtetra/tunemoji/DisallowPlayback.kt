/*
 * A singleton with no members, usable only as a distinct marker value.
 */
package com.evtetra.tunemoji

object DisallowPlayback
