package com.evtetra.tunemoji.extension

import androidx.lifecycle.MediatorLiveData

/**
 * MediatorLiveData type marking that only non-null values are dispatched to it.
 */
class NonNullMediatorLiveData<T> : MediatorLiveData<T>()
