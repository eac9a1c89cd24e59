// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp

import io.reactivex.Scheduler

data class RxSchedulers(val io: Scheduler, val main: Scheduler, val computation: Scheduler)
