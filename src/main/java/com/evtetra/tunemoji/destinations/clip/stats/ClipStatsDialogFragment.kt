/*
 * Shows a bottom sheet with a clip's like, send and play counts, kept up to date while it is open.
 * newInstance stores the clip id in the arguments, and onViewCreated reads it back. It then gets a
 * ClipStatsViewModel scoped to this fragment and observes its stats, writing each non-null value
 * into three text views. The sheet closes itself when no id was supplied.
 */
package com.evtetra.tunemoji.destinations.clip.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.asHumanReadableFull
import com.evtetra.tunemoji.extension.getOptionalSerializableAs
import com.evtetra.tunemoji.feature.BaseBottomSheetDialogFragment
import com.evtetra.tunemoji.model.ClipStats

class ClipStatsDialogFragment: BaseBottomSheetDialogFragment() {
    companion object {
        fun newInstance(clipId: String) = ClipStatsDialogFragment().apply {
            // The key must match the one read in onViewCreated; a fragment created without
            // newInstance has no id and closes at once.
            arguments = bundleOf("clipId" to clipId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.clip_stats_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val clipId = arguments.getOptionalSerializableAs<String>("clipId")

        if (clipId == null) {
            // The state-loss variant lets the dismissal go through without throwing even if the
            // host's state has already been saved.
            dismissAllowingStateLoss()
            return
        }

        // ViewModelProviders.of(this) ties the view model to this fragment, so it outlives
        // configuration changes and is reused when the view is recreated.
        val viewModel = ViewModelProviders.of(this).get(ClipStatsViewModel::class.java)
        viewModel.getClipStats(clipId).observe(this, object: Observer<ClipStats?> {
            override fun onChanged(it: ClipStats?) {
                // The clip is no longer stored (deleted meanwhile): the last counts stay.
                if (it == null) return
                this@ClipStatsDialogFragment.view!!.findViewById<TextView>(R.id.likesTextView).text =
                    it.likeCount.asHumanReadableFull()
                this@ClipStatsDialogFragment.view!!.findViewById<TextView>(R.id.sendsTextView).text =
                    it.sendCount.asHumanReadableFull()
                this@ClipStatsDialogFragment.view!!.findViewById<TextView>(R.id.playsTextView).text =
                    it.viewCount.asHumanReadableFull()
            }
        })

    }
}
