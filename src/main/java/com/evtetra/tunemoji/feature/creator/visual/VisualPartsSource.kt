package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorSearchPerformed
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.VisualPart
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

class VisualPartsSource(
    private val getApiMetadata: () -> Observable<ApiMetadata>,
    private val getVisualSearchQuery: () -> Observable<Query>,
    private val analytics: Analytics,
    private val getCreatorVideos: (apiMetadata: ApiMetadata, pageRequest: PageRequest, query: Query) -> Single<List<VisualPart>>
) : DataSource<List<VisualPart>> {
    override fun data(): Observable<List<VisualPart>> {
        // No request is made until both a query and metadata have emitted. A change to either
        // starts a new request, and switchMap drops any earlier one still running, so its results
        // and analytics event never arrive. Only page 0 is fetched. A failed request shows an empty
        // list, so the next query still gets its results.
        return Observables.combineLatest(getVisualSearchQuery(), getApiMetadata())
                .switchMap { (query, apiMetadata) ->
                    getCreatorVideos(apiMetadata, PageRequest(0, BusinessConstants.GIPHY_PAGE_SIZE), query)
                            .doOnSuccess { analytics.sendEvent(CreatorSearchPerformed(CreatorSearchPerformed.Type.gif, query, it.size)) }
                            .onErrorReturnItem(emptyList())
                            .toObservable()
                }
    }
}
