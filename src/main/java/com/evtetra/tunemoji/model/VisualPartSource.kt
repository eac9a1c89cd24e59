/*
 * Fixed set of source values that each VisualPart records, including NONE.
 */
package com.evtetra.tunemoji.model

enum class VisualPartSource {
    NONE,
    GIPHY,
    GFYCAT
}
