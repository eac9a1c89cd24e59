/*
 * Drives the options menu for a single clip: a clip id comes in, the ViewModel decides which
 * actions the current user may take, and pushes them to the UI as one-shot LiveData events.
 * Choosing Report leads to a second list of reasons sent through the same event, and choosing a
 * reason sends the report over the network. Delete only asks for confirmation here; the deletion
 * runs when the UI later calls deleteClip. Failures from deleting or reporting are logged to
 * analytics and surfaced through the shared error event.
 */
package com.evtetra.tunemoji.destinations.clip.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.toError
import com.evtetra.tunemoji.data.network.provideNetworkClips
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.ReportReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClipOptionsViewModel : ScopedViewModel() {

    /**
     * Custom getters with no backing field, so each access calls the provider again instead of
     * caching an instance in the ViewModel.
     */
    private val clipsRepository: ClipsRepository2
        get() = provideClipsRepository2()
    private val authenticationService: AuthenticationService
        get() = provideAuthenticationService()
    private val networkClips: NetworkClips
        get() = provideNetworkClips()
    private val analytics: Analytics
        get() = provideAnalytics()
    /**
     * Carries both the first menu (Delete or Report) and the follow-up list of report reasons, so
     * an observer must handle any ClipOption subtype it receives.
     */
    private val mutableShowClipOptionsEvent: MutableLiveData<SingleEvent<List<ClipOption>>> by lazy {
        MutableLiveData<SingleEvent<List<ClipOption>>>()
    }
    private val mutableClipDeleteConfirmationEvent: MutableLiveData<SingleEvent<String>> by lazy {
        MutableLiveData<SingleEvent<String>>()
    }
    private val mutableClipReportedEvent: MutableLiveData<TriggerEvent> by lazy {
        MutableLiveData<TriggerEvent>()
    }

    private val showErrorsEvent: MutableLiveData<SingleEvent<Error>> by lazy {
        MutableLiveData<SingleEvent<Error>>()
    }

    fun getShowClipOptionsEvent(): LiveData<SingleEvent<List<ClipOption>>> {
        return mutableShowClipOptionsEvent
    }

    fun getClipDeleteConfirmationEvent(): LiveData<SingleEvent<String>> {
        return mutableClipDeleteConfirmationEvent
    }

    fun getClipReportedEvent(): LiveData<TriggerEvent> {
        return mutableClipReportedEvent
    }

    fun getShowErrorsEvent(): LiveData<SingleEvent<Error>> {
        return showErrorsEvent
    }

    /**
     * Runs through the ViewModel's own launch. If the repository returns null for the id, nothing
     * is emitted and the UI gets no options. Example: clip author "u1" and signed-in user "u1"
     * give [Delete(clipId)]; any other user id gives [Report(clipId)].
     */
    fun requestClipOptions(clipId: String) = launch {
        clipsRepository.getClip(clipId)?.let { clip ->
            val authentication = authenticationService.getAuthentication()

            // Own clips can be deleted, other users' clips can only be reported
            val options = when {
                clip.author.userId == authentication.userId -> {
                    listOf(ClipOption.Delete(clipId))
                }
                else -> {
                    listOf(ClipOption.Report(clipId))
                }
            }

            trigger(mutableShowClipOptionsEvent, options)
        }
    }

    /**
     * Handles a choice from whichever menu was shown: Delete goes to the confirmation event,
     * Report expands into three reason options, and a reason option starts the network report.
     */
    fun setClipOption(clipOption: ClipOption) {
        when (clipOption) {
            is ClipOption.Delete -> {
                // No deletion starts here; the UI must confirm and then call deleteClip.
                trigger(mutableClipDeleteConfirmationEvent, clipOption.clipId)
            }
            is ClipOption.ReportReasonOption -> {
                reportClip(clipOption.clipId, clipOption.reportReason)
            }
            is ClipOption.Report -> {
                val options = listOf(
                    ClipOption.ReportReasonOption.ReportReasonInappropriate(clipOption.clipId),
                    ClipOption.ReportReasonOption.ReportReasonBroken(clipOption.clipId),
                    ClipOption.ReportReasonOption.ReportReasonCopyright(clipOption.clipId)
                )

                trigger(mutableShowClipOptionsEvent, options)
            }
        }
    }

    /**
     * Runs in GlobalScope rather than the ViewModel's own scope, so the delete is not cancelled
     * when this ViewModel is cleared mid-request. It runs on the main thread, where the error event
     * may be set; the repository does its work on IO. A failure is sent to analytics and posted as
     * an error event.
     */
    fun deleteClip(clipId: String) = GlobalScope.launch(Dispatchers.Main) {
        try {
            clipsRepository.delete(clipId)
        } catch (exception: Exception) {
            analytics.sendNonFatalError(exception)
            trigger(showErrorsEvent, exception.toError())
        }
    }

    /**
     * The reported event fires only if report returns without throwing; on failure the exception
     * goes to analytics first, then becomes an Error for the UI.
     */
    private fun reportClip(clipId: String, reportReason: ReportReason) = launch {
        try {
            networkClips.report(clipId, reportReason)
            trigger(mutableClipReportedEvent)
        } catch (exception: Exception) {
            analytics.sendNonFatalError(exception)
            trigger(showErrorsEvent, exception.toError())
        }
    }

    /**
     * Every option carries its clip id, so a choice can be acted on without other state kept in
     * the ViewModel.
     */
    sealed class ClipOption {
        abstract val clipId: String

        data class Delete(override val clipId: String) : ClipOption()
        data class Report(override val clipId: String) : ClipOption()
        /**
         * Each subclass fixes its ReportReason through the constructor, so a reason option cannot
         * carry a reason other than the one its type names.
         */
        sealed class ReportReasonOption(val reportReason: ReportReason) : ClipOption() {
            data class ReportReasonInappropriate(override val clipId: String) :
                ReportReasonOption(reportReason = ReportReason.INAPPROPRIATE)

            data class ReportReasonBroken(override val clipId: String) :
                ReportReasonOption(reportReason = ReportReason.BROKEN)

            data class ReportReasonCopyright(override val clipId: String) :
                ReportReasonOption(reportReason = ReportReason.COPYRIGHT)
        }
    }
}
