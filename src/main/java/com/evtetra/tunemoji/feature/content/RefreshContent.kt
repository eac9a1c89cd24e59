/*
 * Declares RefreshContent, a singleton object with no members.
 */
package com.evtetra.tunemoji.feature.content

object RefreshContent
