/*
 * Shows user search results in a three-column grid, driven by the query typed in the parent search
 * screen. The parent's SearchViewModel query is forwarded into UsersSearchViewModel. That model's
 * paged items, refresh state and errors feed the adapter, the swipe-refresh spinner and a retry
 * snackbar. Follow taps go to a fragment-scoped FollowViewModel, which can raise an event that
 * opens login. Observers are registered against viewLifecycleOwner before the layout is inflated.
 * They deliver only once that lifecycle is started, so their requireView calls find an inflated
 * view.
 */
package com.evtetra.tunemoji.destinations.search.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.profile.FollowViewModel
import com.evtetra.tunemoji.destinations.search.SearchFragmentDirections
import com.evtetra.tunemoji.destinations.search.SearchViewModel
import com.evtetra.tunemoji.extension.retrySnackbar
import kotlinx.android.synthetic.main.users_search_fragment.view.*

class UsersSearchFragment : Fragment() {
  // Obtained from the parent fragment's scope, so it outlives this fragment and is shared with
  // anything else that asks the parent for it.
  internal val usersSearchViewModel: UsersSearchViewModel by lazy {
    ViewModelProviders.of(parentFragment!!)[UsersSearchViewModel::class.java]
  }
  // Scoped to this fragment, unlike the search model.
  internal val followViewModel: FollowViewModel by lazy {
    ViewModelProviders.of(this)[FollowViewModel::class.java]
  }
  private val adapter: UsersSearchAdapter by lazy {
    UsersSearchAdapter(
      context = context!!,
      onClickListener = {
        findNavController().navigate(SearchFragmentDirections.showProfile(it.userId))
      },
      onToggleFollowListener = {
        followViewModel.toggleFollow(it)
      }
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Every change to the parent's query restarts the user search with the new text.
    ViewModelProviders.of(parentFragment!!)[SearchViewModel::class.java]
      .query.observe(viewLifecycleOwner, Observer {
      usersSearchViewModel.setQuery(it)
    })

    // Navigation to login runs only when getContentIfNotHandled yields non-null content.
    followViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { event ->
      event?.getContentIfNotHandled()
          ?.let {
            findNavController().navigate(
              SearchFragmentDirections.showLoginAction(LoginDestination.CLOSE)
            )
          }
    })

    usersSearchViewModel.items.observe(viewLifecycleOwner, Observer {
      adapter.submitList(it)
    })

    usersSearchViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer {
      requireView().swipeRefreshLayout.isRefreshing = it.isLoading
    })

    usersSearchViewModel.error.observe(viewLifecycleOwner, Observer { error ->
      error?.let {
        // The retry action hands the emitted error back to the view model.
        requireView().usersSearchFragment.retrySnackbar(R.string.error_network) {
          usersSearchViewModel.retry(it)
        }
      }
    })

    return inflater.inflate(R.layout.users_search_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Results are laid out three per row.
    requireView().recyclerView.layoutManager = GridLayoutManager(context, 3)
    requireView().recyclerView.adapter = adapter

    // Pull-to-refresh only asks the view model to reload. The spinner is switched off by the
    // refreshLoadingState observer, not here.
    requireView().swipeRefreshLayout.setOnRefreshListener {
      usersSearchViewModel.refresh()
    }
  }

  companion object {
    /**
     * Exposes newInstance as a static method to Java callers.
     */
    @JvmStatic
    fun newInstance() = UsersSearchFragment()
  }
}
