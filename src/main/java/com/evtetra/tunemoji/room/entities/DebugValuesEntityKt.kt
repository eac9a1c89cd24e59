/*
 * Converts between DebugValues and DebugValuesEntity by copying the four fields in order; entities
 * built here always get the default id.
 */
@file:JvmName("DebugValuesEntityKt")

package com.evtetra.tunemoji.room.entities

import com.evtetra.tunemoji.model.DebugValues

val DebugValuesEntity.debugValues
    get() = DebugValues(
        environment, bucket, localeCode, dateTime
    )

val DebugValues.debugValuesEntity
    get() = DebugValuesEntity(
        environment, bucket, localeCode, dateTime
    )
