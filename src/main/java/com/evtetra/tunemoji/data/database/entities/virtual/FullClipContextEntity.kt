/*
 * Holds one joined query row of a clip, its author and its context, and turns it into a
 * ClipContent whose clip carries the position stored in the context row.
 */
package com.evtetra.tunemoji.data.database.entities.virtual

import androidx.room.Embedded
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.ClipEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.database.toClip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Position

data class FullClipContextEntity(
    @Embedded val clipEntity: ClipEntity,
    @Embedded val userEntity: UserEntity,
    @Embedded val clipContextEntity: ClipContextEntity
) {
    fun toClipContent() = ClipContent(
        toClip(), clipContextEntity.toContentContext()
    )

    /**
     * Takes the position from the context row, whereas FullClipEntity passes noPosition.
     */
    fun toClip() = clipEntity.toClip(
        userEntity.toUser(),
        Position(clipContextEntity.position)
    )
}
