/*
 * Saves debug values as an entity through the DAO; the entity's default id of 1 means each write
 * replaces the same row.
 */
package com.evtetra.tunemoji.room

import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.room.entities.debugValuesEntity
import com.mvcoding.mvp.DataWriter

class DebugValuesWriter : DataWriter<DebugValues> {
    private val database by lazy { provideDatabase() }

    override fun write(data: DebugValues) {
        database.debugValues().set(data.debugValuesEntity)
    }
}
