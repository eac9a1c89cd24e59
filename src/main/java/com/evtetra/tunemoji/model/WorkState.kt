/*
 * Serializable sealed state type with list helpers that summarise several states as all succeeded,
 * any enqueued or running, or any failed.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class WorkState : Serializable

/**
 * An empty list counts as completed, because all() is true on no elements.
 */
fun List<WorkState>.isCompletedSuccessfully(): Boolean {
    return this.all { it is Succeeded }
}

fun List<WorkState>.isRunningOrEnqueued(): Boolean {
    return this.any { it is Enqueued || it is Running }
}

fun List<WorkState>.isFailed(): Boolean {
    return this.any { it is Failed }
}
