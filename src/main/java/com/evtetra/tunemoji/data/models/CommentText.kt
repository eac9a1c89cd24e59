/*
 * Parcelable wrapper that keeps comment text a separate type from other strings.
 */
package com.evtetra.tunemoji.data.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommentText(val value: String) : Parcelable
