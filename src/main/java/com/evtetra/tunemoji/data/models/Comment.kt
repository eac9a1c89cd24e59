/*
 * Parcelable comment on a clip, holding typed id and text wrappers, its author, creation date and
 * Position2.
 */
package com.evtetra.tunemoji.data.models

import android.os.Parcelable

import com.evtetra.tunemoji.model.User

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Comment(
    val id: CommentId,
    val clipId: String,
    val author: User,
    val text: CommentText,
    val dateCreated: Date,
    val position: Position2
) : Parcelable
