/*
 * Combines the latest query and the latest tag into a clips filter, emitting a new filter whenever
 * either source emits.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.model.ClipsFilter
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.Tag
import com.mvcoding.mvp.DataSource

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class ClipsFilterSource(
        private val getQueries: () -> Observable<Query>,
        private val getTags: () -> Observable<Tag>
) : DataSource<ClipsFilter> {

    /**
     * combineLatest waits until both streams have emitted at least once. A tag for which
     * isNotEmpty is false is dropped, so the filter then carries an empty tag set.
     */
    override fun data() = Observable.combineLatest(
            getQueries(),
            getTags(),
            BiFunction<Query, Tag, ClipsFilter> { query, tag ->
                ClipsFilter(
                        query,
                        setOf(tag).filter { it.isNotEmpty() }.toSet()
                )
            }
    )
}
