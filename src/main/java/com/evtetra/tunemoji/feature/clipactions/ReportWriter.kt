/*
 * Adapts a Report-to-Observable function into a DataWriter; write subscribes and returns at once,
 * discarding the subscription, so callers get no result.
 */
package com.evtetra.tunemoji.feature.clipactions

import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.feature.ignoreError
import com.evtetra.tunemoji.model.Report
import io.reactivex.Observable

class ReportWriter(private val report: (report: Report) -> Observable<Unit>) :
        DataWriter<Report> {

    override fun write(data: Report) {
        report(data).ignoreError().subscribe()
    }
}
