/*
 * Runs the report flow for one clip: each view request opens a picker listing every ReportReason,
 * and a picked reason is written as a Report and sent to analytics before the view shows success.
 */
package com.evtetra.tunemoji.feature.clipactions

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipReported
import com.evtetra.tunemoji.datasource.DataWriter
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Report
import com.evtetra.tunemoji.model.ReportReason
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import io.reactivex.Single

class ExtraClipActionsPresenter(private val clipContent: ClipContent, reportWriter: DataWriter<in Report>,
                                private val analytics: Analytics, private val schedulers: RxSchedulers) : Presenter<ExtraClipActionsPresenter.View>() {

    private val reportWriter = reportWriter

    interface View : Presenter.View {
        fun extraClipActionsRequests(): Observable<Unit>
        fun showExtraClipActions(extraClipActions: List<ExtraClipAction>): Single<ExtraClipAction>
        fun report(reportReasons: List<ReportReason>): Single<ReportReason>
        fun showReportSuccessful()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // Writing the report and sending analytics happen on io; the success message is shown on main
        val result = view.extraClipActionsRequests().switchMapSingle {
            // values() lists every reason in declaration order; an error from this Single ends
            // result, after which later requests are not handled.
            view.report(ReportReason.values().toList())
                    .observeOn(schedulers.io)
                    .doOnSuccess { reportReason -> reportWriter.write(Report(clipContent.clip, reportReason)) }
                    .doOnSuccess { reportReason -> analytics.sendEvent(ClipReported(clipContent.clip.clipId, reportReason)) }
                    .observeOn(schedulers.main)
                    .doOnSuccess { view.showReportSuccessful() }
        }
        subscribeUntilDetached(result)
    }

    enum class ExtraClipAction {
        REPORT
    }
}
