/*
 * Subtype of Visual that declares no members of its own, and Gif extends it.
 */
package com.evtetra.tunemoji.model

interface Image : Visual {
}
