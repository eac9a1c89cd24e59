/*
 * Emits the current app user's uploaded clips and loads them again each time refresh is called.
 * Each refresh reads the app user again and fetches clips for that user id, and switchMap drops
 * any earlier lookup still in flight.
 */
package com.evtetra.tunemoji.feature.user

import com.evtetra.tunemoji.datasource.DataRefresher
import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.UserId
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class UploadedClipsSource(
    private val getAppUser: () -> Observable<AppUser>,
    private val getUploadedClips: (UserId) -> Observable<List<Clip>>
) : DataSource<List<Clip>>, DataRefresher {

    private val refreshSubject = PublishSubject.create<Unit>()

    override fun data(): Observable<List<Clip>> = refreshSubject
        .startWith(Unit)
        .switchMap {
            getAppUser().map { it.userId }
        }
        .switchMap { getUploadedClips(it) }

    /**
     * PublishSubject does not replay, so a refresh sent before data() is subscribed is lost.
     */
    override fun refresh() = refreshSubject.onNext(Unit)
}
