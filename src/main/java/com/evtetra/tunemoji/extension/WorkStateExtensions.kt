/*
 * Collects the distinct errors of all Failed states in a list of work states.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.model.Error
import com.evtetra.tunemoji.model.Failed
import com.evtetra.tunemoji.model.WorkState

val List<WorkState>.errors: List<Error>
    get() {
        return flatMap { workState ->
            if (workState is Failed) {
                workState.errors
            } else {
                emptyList()
            }
        }.distinct()
    }
