/*
 * Loads content page by page through the getContentItems function and exposes the result as a
 * SimplePagingDataSource. Each new query takes the page index after the previous one, starting at
 * 0, and each loaded page is appended to the list built so far. The data stream starts loading
 * again whenever a RefreshContent event arrives, resetting the paging first.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.datasource.DataPageDataSource
import com.evtetra.tunemoji.datasource.FunctionDataService
import com.evtetra.tunemoji.datasource.SimplePagingDataSource
import com.evtetra.tunemoji.datasource.model.SimplePagingData
import com.evtetra.tunemoji.datasource.model.toSimplePagingData
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.model.Content
import io.reactivex.Observable
import io.reactivex.Single

class PagingContentItemsSource(
  private val eventBus: EventBus,
  pageSize: Int,
  hasNextPage: (List<Content>) -> Boolean = {
    it.size >= pageSize
  },
  getContentItems: (ContentPageData) -> Single<List<Content>>
) : SimplePagingDataSource<List<Content>> {
  private val pagingDataSource = DataPageDataSource(
    dataService = FunctionDataService(getContentItems),
    createNextPageQuery = { list: List<Content>?, data: ContentPageData? ->
      ContentPageData(
        pageSize, (data?.page ?: -1) + 1
      )
    },
    hasNextPage = hasNextPage,
    joinData = { list: List<Content>?, contentItems: List<Content>? ->
      (list ?: listOf()) + contentItems.orEmpty()
    }
  )

  override fun data(): Observable<SimplePagingData<List<Content>>> {
    return eventBus.events(RefreshContent::class)
      .map { Unit }
      .doOnNext {
        reset()
      }
      .startWith(Unit)
      .switchMap {
        pagingDataSource.data().map {
          it.toSimplePagingData()
        }
      }
  }

  override fun nextPage() {
    pagingDataSource.nextPage()
  }

  override fun hasNextPage(): Boolean {
    return pagingDataSource.hasNextPage()
  }

  override fun reset() {
    pagingDataSource.reset()
  }

  data class ContentPageData(
    val pageSize: Int,
    val page: Int
  )
}
