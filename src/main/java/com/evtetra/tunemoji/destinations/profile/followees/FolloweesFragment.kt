/*
 * Shows the followees of the user id from the navigation arguments in a three-column grid.
 * Observers are registered in onCreateView before the layout is inflated. They still find the
 * synthetic views because viewLifecycleOwner LiveData only delivers once the view lifecycle has
 * started, after onViewCreated. Paged items go to the adapter, the refresh state drives the swipe
 * spinner, and errors show a retry snackbar that sends the same error back to retry. Follow
 * toggles go to a separate FollowViewModel, whose showLoginEvent opens the login screen.
 */
package com.evtetra.tunemoji.destinations.profile.followees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.profile.FollowViewModel
import com.evtetra.tunemoji.extension.retrySnackbar
import kotlinx.android.synthetic.main.followees_fragment.*

class FolloweesFragment : Fragment() {

  // arguments!! throws if the fragment is created without navigation arguments.
  private val userId by lazy {
    FolloweesFragmentArgs.fromBundle(arguments!!).userId
  }

  // A factory is needed because this view model is built with the userId.
  private val followeesViewModel by lazy {
    ViewModelProviders.of(this, FolloweesViewModelFactory(userId)).get(FolloweesViewModel::class.java)
  }

  private val followViewModel by lazy {
    ViewModelProviders.of(this).get(FollowViewModel::class.java)
  }

  // context!! is only read on first access, in onViewCreated, when the fragment is attached.
  private val adapter by lazy {
    FolloweesAdapter(
      context!!,
      onClickListener = { user ->
        findNavController().navigate(FolloweesFragmentDirections.showProfile(user.userId))
      },
      onToggleFollowListener = { followId ->
        followViewModel.toggleFollow(followId)
      }
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {

    followViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { event ->
      event?.getContentIfNotHandled()?.let {
        findNavController().navigate(FolloweesFragmentDirections.showLogin(LoginDestination.CLOSE))
      }
    })

    followeesViewModel.items.observe(viewLifecycleOwner, Observer {
      adapter.submitList(it)
    })

    followeesViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer {
      swipeRefreshLayout.isRefreshing = it.isLoading
    })

    followeesViewModel.error.observe(viewLifecycleOwner, Observer { error ->
      error?.let {
        // The snackbar is anchored on the fragment's root layout view.
        followeesFragment
          .retrySnackbar(R.string.error_network) { followeesViewModel.retry(error) }
      }
    })

    return inflater.inflate(R.layout.followees_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    recyclerView.apply {
      layoutManager = GridLayoutManager(this@FolloweesFragment.context, 3)
      adapter = this@FolloweesFragment.adapter
    }

    // Pull-to-refresh only asks for a reload, and the refreshLoadingState observer turns the
    // spinner off again.
    swipeRefreshLayout.setOnRefreshListener {
      followeesViewModel.refresh()
    }
  }

}
