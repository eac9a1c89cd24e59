/*
 * View contract exposing a Unit stream of refresh requests.
 */
package com.evtetra.tunemoji.feature

import io.reactivex.Observable

interface RefreshableView {

  fun refreshes(): Observable<Unit>
}
