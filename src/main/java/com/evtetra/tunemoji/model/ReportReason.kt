/*
 * Three fixed reasons, in declaration order, that a report can carry.
 */
package com.evtetra.tunemoji.model

enum class ReportReason {
    INAPPROPRIATE,
    BROKEN,
    COPYRIGHT,
}
