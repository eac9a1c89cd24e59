/*
 * Signals a refresh of send options. Each write emits Unit to current subscribers only, because a
 * PublishRelay replays nothing to later ones.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.datasource.DataCache
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class RefreshSendOptionsCache : DataCache<Unit> {

    private val relay = PublishRelay.create<Unit>()

    override fun write(data: Unit) {
        relay.accept(Unit)
    }

    override fun data(): Observable<Unit> = relay
}
