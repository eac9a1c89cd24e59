/*
 * The fragment shows one clip, whose id comes from the fragment arguments, in a SingleClipView and
 * connects that view to seven view models. onCreateView subscribes to their LiveData before
 * inflating the layout; each observer looks the view up only when it fires, and LiveData delivers
 * only once the view lifecycle is started, so the view exists by then. onViewCreated sends the
 * view's user callbacks back into the same view models. Playback starts in onResume and stops in
 * onPause, and a null clip or a tap on the view pops the fragment off the back stack.
 */
package com.evtetra.tunemoji.destinations.clip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.clip.options.ClipOptionsViewModel
import com.evtetra.tunemoji.destinations.clip.send.sendDialogFragment
import com.evtetra.tunemoji.destinations.clip.send.SendViewModel
import com.evtetra.tunemoji.destinations.clip.stats.ClipStatsDialogFragment
import com.evtetra.tunemoji.destinations.profile.FollowViewModel
import com.evtetra.tunemoji.extension.nonNull
import com.evtetra.tunemoji.feature.BaseFragment
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.exoplayer.PlayerViewModel
import com.evtetra.tunemoji.model.Clip

class SingleClipFragment : BaseFragment() {
    /**
     * Read lazily on first use, so the arguments must be set before then; arguments!! throws if
     * the fragment was created without a bundle, which newInstance supplies.
     */
    internal val clipId: String by lazy {
        val args = SingleClipFragmentArgs.fromBundle(arguments!!)
        args.clipId
    }

    internal val playerViewModel: PlayerViewModel by lazy {
        ViewModelProviders.of(this).get(PlayerViewModel::class.java)
    }
    /**
     * The factory passes clipId into the view model, and the fragment scope keeps the same
     * instance across configuration changes, so the clip is not loaded again on rotation.
     */
    internal val singleClipViewModel: SingleClipViewModel by lazy {
        ViewModelProviders.of(this, SingleClipViewModelFactory(clipId))
            .get(SingleClipViewModel::class.java)
    }
    private val followViewModel: FollowViewModel by lazy {
        ViewModelProviders.of(this).get(FollowViewModel::class.java)
    }
    private val likeViewModel: LikeViewModel by lazy {
        ViewModelProviders.of(this).get(LikeViewModel::class.java)
    }
    private val sendViewModel: SendViewModel by lazy {
        ViewModelProviders.of(this).get(SendViewModel::class.java)
    }
    internal val clipOptionsViewModel: ClipOptionsViewModel by lazy {
        ViewModelProviders.of(this).get(ClipOptionsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pushes each volume change from the player view model into the view, including a level
        // toggled through the listener set in onViewCreated.
        playerViewModel.volume.observe(viewLifecycleOwner, Observer<Float> { volume ->
            requireView().findViewById<SingleClipView>(R.id.singleClipView)
                .setVolume(volume)
        })
        // nonNull filters out null values, so setMediaUri is only called with a real string.
        playerViewModel.mediaUri
            .nonNull()
            .observe(viewLifecycleOwner, Observer<String> { uri ->
                requireView().findViewById<SingleClipView>(R.id.singleClipView)
                    .setMediaUri(uri)
            })
        // A null clip means there is nothing to show, so the fragment closes instead of leaving an
        // empty view.
        singleClipViewModel.clip.observe(viewLifecycleOwner, Observer<Clip?> { clip ->
            if (clip == null) {
                close()
            } else {
                requireView().findViewById<SingleClipView>(R.id.singleClipView)
                    .setClip(clip)
                // The listeners are set inside the clip observer because the profile action needs
                // the author's id from the loaded clip.
                requireView().findViewById<SingleClipView>(R.id.singleClipView)
                    .setStatsListener {
                        ClipStatsDialogFragment.newInstance(clipId)
                            .show(childFragmentManager, "clip_stats_dialog_fragment")
                    }
                requireView().findViewById<SingleClipView>(R.id.singleClipView)
                    .setProfileListener {
                        findNavController().navigate(
                            SingleClipFragmentDirections.showProfileAction(
                                clip.author.userId
                            )
                        )
                    }
                // This runs on every non-null emission, and LiveData hands the latest clip to each
                // new observer, so a recreated view reports the impression and sets the player
                // clip again.
                singleClipViewModel.onImpressed()
                playerViewModel.setClip(clip)
            }
        })
        // Events are wrapped so getContentIfNotHandled yields their content only once; a
        // re-delivered event after recreation does not open the login screen a second time.
        followViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                showLogin()
            }
        })
        likeViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                showLogin()
            }
        })
        // The send dialog is attached to the child fragment manager, so it belongs to this
        // fragment rather than the activity.
        sendViewModel.sendEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { clip ->
                sendDialogFragment(clip)
                    .show(childFragmentManager, "send_dialog_fragment")
            }
        })
        clipOptionsViewModel.getShowClipOptionsEvent().observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { clipOptions ->
                requireView().findViewById<SingleClipView>(R.id.singleClipView)
                    .showClipOptions(clipOptions)
            }
        })
        // The clip is deleted only from the positive button; the negative button does nothing but
        // dismiss. context!! throws if the fragment is not attached when the event arrives.
        clipOptionsViewModel.getClipDeleteConfirmationEvent().observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { clipId ->
                AlertDialog.Builder(context!!)
                    .setTitle(R.string.delete_clip_quetion)
                    .setNegativeButton(R.string.delete_clip_answer_negative) { _, _ -> }
                    .setPositiveButton(R.string.delete_clip_answer_positive) { _, _ ->
                        clipOptionsViewModel.deleteClip(clipId)
                    }
                    .show()
            }
        })
        clipOptionsViewModel.getClipReportedEvent().observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                Toast.makeText(context, R.string.clip_reported, Toast.LENGTH_SHORT).show()
            }
        })
        // Error events are shown through ErrorDisplayer, which is built around this fragment each
        // time an event fires.
        clipOptionsViewModel.getShowErrorsEvent().observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { ErrorDisplayer(this).show(it) }
        })
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.single_clip_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired here, after inflation, because requireView throws while the view is
        // still null.
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setTogglePlayerListener {
                playerViewModel.toggleVolume()
            }
        // Start and loop reports from the view go to the player view model, which tracks playback
        // for this clip.
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .playListener = {
                playerViewModel.onStartedPlaying()
            }
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .loopListener = { loop ->
                playerViewModel.onLooped(loop)
            }
        // Follow, like, send and more each pass the fragment's clipId, not a value taken from the
        // view.
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setToggleFollowListener {
                followViewModel.toggleFollowAuthor(clipId)
            }
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setLikeListener {
                likeViewModel.toggleLike(clipId)
            }
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setSendListener {
                sendViewModel.send(clipId)
            }
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setMoreListener {
                clipOptionsViewModel.requestClipOptions(clipId)
            }
        // A chosen option is passed back to the options view model, which raises the delete
        // confirmation, report and error events observed above.
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .clipOptionListener = { clipOption ->
                clipOptionsViewModel.setClipOption(clipOption)
            }
        // A click on the whole view, outside any child control, closes the clip.
        requireView().findViewById<SingleClipView>(R.id.singleClipView)
            .setOnClickListener {
                close()
            }
    }

    private fun showLogin() {
        // Follow and like events both end here; the login destination is given
        // LoginDestination.CLOSE.
        findNavController().navigate(SingleClipFragmentDirections.showLoginAction(LoginDestination.CLOSE))
    }

    override fun onResume() {
        super.onResume()
        // Playback follows the resumed state, so the clip stops when the fragment is paused and
        // restarts when it returns.
        requireView().findViewById<SingleClipView>(R.id.singleClipView).play()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<SingleClipView>(R.id.singleClipView).stop()
    }

    /**
     * Pops this destination off the navigation back stack, which lives in the nav host's child
     * fragment manager, not the activity's.
     */
    internal fun close() {
        findNavController().popBackStack()
    }

    companion object {

        @JvmStatic
        fun newInstance(clipId: String): SingleClipFragment {
            // The bundle is built with the generated args builder, so fromBundle in clipId can
            // read it back.
            return SingleClipFragment().apply {
                arguments =
                    SingleClipFragmentArgs.Builder(clipId).build().toBundle()
            }
        }
    }
}
