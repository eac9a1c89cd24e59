/*
 * Groups the main, io and computation schedulers so they travel together.
 */
package com.evtetra.tunemoji

import io.reactivex.Scheduler

data class RxSchedulers(
        val main: Scheduler,
        val io: Scheduler,
        val computation: Scheduler
)
