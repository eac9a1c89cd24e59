/*
 * Parcelable wrapper that keeps comment ids a separate type from plain strings.
 */
package com.evtetra.tunemoji.data.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommentId(val value: String) : Parcelable
