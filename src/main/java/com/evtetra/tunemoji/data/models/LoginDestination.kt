/*
 * Parcelable enum of login destinations, with CLOSE as its only value.
 */
package com.evtetra.tunemoji.data.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class LoginDestination : Parcelable {
    CLOSE
}
