/*
 * Holds one joined row of a clip and its author, and builds the Clip model from it.
 */
package com.evtetra.tunemoji.data.database.entities.virtual

import androidx.room.Embedded
import com.evtetra.tunemoji.data.database.entities.ClipEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.database.toClip
import com.evtetra.tunemoji.model.noPosition

data class FullClipEntity(
    @Embedded val clipEntity: ClipEntity,
    @Embedded val userEntity: UserEntity
) {
    /**
     * No context row is joined here, so the clip gets noPosition.
     */
    fun toClip() = clipEntity.toClip(
        userEntity.toUser(),
        noPosition
    )
}
