package com.evtetra.tunemoji.datasource

import io.reactivex.Single

/**
 * Retrieves a single set of data.
 *
 * @param [DATA] Requested data.
 * @see DataSource
 */
interface SingleDataSource<DATA : Any> {
  /**
   * Retrieve data.
   *
   * @return [Single] Requested data.
   */
  fun data(): Single<DATA>
}
