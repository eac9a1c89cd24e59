/*
 * Parcelable wrapper around one Int, so the value can be written to a Bundle or Parcel.
 */
package com.evtetra.tunemoji.data.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Position2(val value: Int) : Parcelable
