/*
 * Adapts a PagingDataSource into a SimplePagingDataSource by mapping its four paging states onto
 * the simpler all-data and next-page forms. As data flows through, an AtomicBoolean records
 * whether more pages can follow, and hasNextPage reads that flag. Before the first emission it
 * reports true.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.datasource.SimplePagingDataSource
import com.evtetra.tunemoji.datasource.model.AllSimplePagingData
import com.evtetra.tunemoji.datasource.model.NextPageSimplePagingData
import com.evtetra.tunemoji.datasource.model.SimplePagingData
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.mvp.AllPagingData
import com.evtetra.tunemoji.mvp.LastPagePagingData
import com.evtetra.tunemoji.mvp.NextPagePagingData
import com.evtetra.tunemoji.mvp.PagingDataSource
import com.evtetra.tunemoji.mvp.SoFarAllPagingData
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean

class PopularContentTranslatorSource(
  private val pagingDataSource: PagingDataSource<List<Content>>
) : SimplePagingDataSource<List<Content>> {
  private val hasNextPage = AtomicBoolean(true)
  
  override fun data(): Observable<SimplePagingData<List<Content>>> {
    return pagingDataSource.data()
      .doOnNext {
        // SoFarAll and NextPage states mean more pages remain. AllPagingData and
        // LastPagePagingData mark the end.
        hasNextPage.set(
          when (it) {
            is SoFarAllPagingData<*>, is NextPagePagingData -> true
            else -> false
          }
        )
      }
      .map {
        // States holding every page flatten them into one list, while single-page states pass on
        // only that page.
        when (it) {
          is SoFarAllPagingData -> AllSimplePagingData(it.pages.flatten())
          is AllPagingData -> AllSimplePagingData(it.pages.flatten())
          is NextPagePagingData -> NextPageSimplePagingData(it.nextPage)
          is LastPagePagingData -> NextPageSimplePagingData(it.lastPage)
        }
      }
  }

  override fun nextPage() {
    pagingDataSource.getPage()
  }

  override fun hasNextPage(): Boolean {
    return hasNextPage.get()
  }

  override fun reset() {
    pagingDataSource.invalidate()
  }
}
