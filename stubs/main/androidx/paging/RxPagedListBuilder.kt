// Small working replacement for RxPagedListBuilder (androidx.paging:paging-rxjava2, not served at a
// version that fits paging 2.1), written from the app's calls.
package androidx.paging

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Builds an Observable of PagedLists: each subscriber gets a list loaded from a new DataSource,
 * and a new list (starting near where the last one was) each time that DataSource is invalidated.
 * Pages load on the fetch scheduler; lists and page results are delivered on the notify scheduler.
 */
class RxPagedListBuilder<Key, Value>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config
) {
    private var initialLoadKey: Key? = null
    private var fetchScheduler: Scheduler = Schedulers.io()
    private var notifyScheduler: Scheduler = AndroidSchedulers.mainThread()

    fun setInitialLoadKey(key: Key?): RxPagedListBuilder<Key, Value> = apply { initialLoadKey = key }

    fun setFetchScheduler(scheduler: Scheduler): RxPagedListBuilder<Key, Value> = apply { fetchScheduler = scheduler }

    fun setNotifyScheduler(scheduler: Scheduler): RxPagedListBuilder<Key, Value> = apply { notifyScheduler = scheduler }

    fun buildObservable(): Observable<PagedList<Value>> {
        val fetch = fetchScheduler
        val notify = notifyScheduler
        return Observable.create<PagedList<Value>> { emitter ->
            var dataSource: DataSource<Key, Value>? = null
            var list: PagedList<Value>? = null
            lateinit var onInvalidated: DataSource.InvalidatedCallback

            fun load() {
                dataSource?.removeInvalidatedCallback(onInvalidated)
                if (emitter.isDisposed) return
                val source = dataSourceFactory.create()
                source.addInvalidatedCallback(onInvalidated)
                dataSource = source
                @Suppress("UNCHECKED_CAST")
                val key = list?.lastKey as Key? ?: initialLoadKey
                list = PagedList.Builder(source, config)
                    .setFetchExecutor(Executor { fetch.scheduleDirect(it) })
                    .setNotifyExecutor(Executor { notify.scheduleDirect(it) })
                    .setInitialKey(key)
                    .build()
                emitter.onNext(list!!)
            }

            onInvalidated = DataSource.InvalidatedCallback { fetch.scheduleDirect { load() } }
            emitter.setCancellable { dataSource?.removeInvalidatedCallback(onInvalidated) }
            load()
        }
            .subscribeOn(fetch)
            .observeOn(notify)
    }
}
