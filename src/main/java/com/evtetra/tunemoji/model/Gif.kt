/*
 * Subtype of Image that adds no members, so code can pick out GIFs by their type.
 */
package com.evtetra.tunemoji.model

interface Gif : Image
