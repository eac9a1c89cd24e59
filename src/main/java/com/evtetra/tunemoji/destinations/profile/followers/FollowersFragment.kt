/*
 * Shows the followers of one user in a three-column grid, with pull-to-refresh and a retry
 * snackbar on errors. The user id from the navigation arguments goes through the factory into
 * FollowersViewModel, whose items, loading state and errors are observed here, while
 * FollowViewModel handles follow toggles and asks for login when needed. Observers are registered
 * in onCreateView against the view lifecycle, and the list and refresh listener are wired in
 * onViewCreated.
 */
package com.evtetra.tunemoji.destinations.profile.followers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.profile.FollowViewModel
import com.evtetra.tunemoji.extension.retrySnackbar

class FollowersFragment : Fragment() {

    /**
     * Lazy, so the arguments are read on first use; throws if the fragment was created without
     * arguments.
     */
    private val userId: String by lazy { FollowersFragmentArgs.fromBundle(arguments!!).userId }

    /**
     * Scoped to this fragment so it survives configuration changes; the factory supplies the user
     * id the constructor needs.
     */
    internal val followersViewModel: FollowersViewModel by lazy {
        ViewModelProviders.of(this, FollowersViewModelFactory(userId)).get(FollowersViewModel::class.java)
    }

    internal val followViewModel: FollowViewModel by lazy {
        ViewModelProviders.of(this).get(FollowViewModel::class.java)
    }

    /**
     * Lazy so context!! is evaluated only when the adapter is first used after attachment; tapping
     * a row opens that user's profile.
     */
    private val adapter by lazy {
        FollowersAdapter(
                context = context!!,
                onClickListener = { findNavController().navigate(FollowersFragmentDirections.showProfile(it.userId)) },
                onToggleFollowListener = { followViewModel.toggleFollow(it) })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        followViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer {
            // Each event is consumed once, so an observer registered again does not navigate to
            // login a second time.
            it?.getContentIfNotHandled()?.let {
                findNavController().navigate(FollowersFragmentDirections.showLogin(LoginDestination.CLOSE))
            }
        })

        followersViewModel.items.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        followersViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    it.isLoading
        })

        followersViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                retrySnackbar(
                        requireView().findViewById(R.id.followersFragment),
                        R.string.error_network
                ) {
                    followersViewModel.retry(error)
                }
            }
        })

        return inflater.inflate(R.layout.followers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three items per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    followersViewModel.refresh()
                }
    }

}
