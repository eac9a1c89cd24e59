/*
 * Displays a user's uploaded clips in a two-column staggered grid, with pull-to-refresh and a
 * retry snackbar on network errors. The user id travels in the arguments bundle set by newInstance
 * and reaches the view model through its factory. The view model's items, refresh state and errors
 * are then observed against the view lifecycle. Tapping a clip navigates to the clip screen by the
 * route of whichever destination is current.
 */
package com.evtetra.tunemoji.destinations.profile.uploads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.main.MainFragmentDirections
import com.evtetra.tunemoji.destinations.profile.NewProfileFragmentDirections
import com.evtetra.tunemoji.extension.retrySnackbar
import com.evtetra.tunemoji.feature.BaseFragment

import kotlinx.android.synthetic.main.uploads_fragment.view.*

class UploadsFragment : BaseFragment() {

    companion object {
        /**
         * Callers must create the fragment this way, because userId below force-unwraps the
         * argument and throws if it is absent.
         */
        fun newInstance(userId: String): UploadsFragment {
            return UploadsFragment().apply {
                arguments = bundleOf("userId" to userId)
            }
        }
    }

    private val userId: String by lazy {
        arguments?.getString("userId")!!
    }

    internal val uploadsViewModel: UploadsViewModel by lazy {
        ViewModelProviders.of(this, UploadsViewModelFactory(userId)).get(UploadsViewModel::class.java)
    }
    private val adapter: UploadsAdapter by lazy {
        UploadsAdapter { clipId ->
            findNavController().apply {
                // The current destination's label picks which generated directions class holds the
                // showClip action; any label other than Main, including null, takes the profile
                // route.
                if (currentDestination?.label == "Main") {
                    navigate(MainFragmentDirections.showClip(clipId))
                } else {
                    navigate(NewProfileFragmentDirections.showClip(clipId))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not collect duplicate observers.
        uploadsViewModel.items.observe(viewLifecycleOwner, Observer { uploadedClips ->
            adapter.submitList(uploadedClips)
        })
        uploadsViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            view!!.swipeRefreshLayout.isRefreshing = loadingState.isLoading
        })
        uploadsViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                view!!.uploadsFragment.retrySnackbar(R.string.error_network) {
                    uploadsViewModel.retry(error)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.uploads_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().recyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        requireView().recyclerView.adapter = adapter
        requireView().swipeRefreshLayout.setOnRefreshListener {
            // The spinner is cleared by the refreshLoadingState observer when that state reports
            // it is not loading.
            uploadsViewModel.refresh()
        }
    }
}
