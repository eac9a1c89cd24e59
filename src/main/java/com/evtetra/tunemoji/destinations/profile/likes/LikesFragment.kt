/*
 * Shows a user's liked clips in a two-column staggered grid with swipe to refresh. The user id
 * arrives in the arguments set by newInstance and reaches LikesViewModel through its factory. The
 * view model's items, refresh state and errors are observed into the adapter, the refresh spinner
 * and a retry snackbar. A tap on a card navigates to the clip through the direction that matches
 * the current destination.
 */
package com.evtetra.tunemoji.destinations.profile.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.main.MainFragmentDirections
import com.evtetra.tunemoji.destinations.profile.NewProfileFragmentDirections
import com.evtetra.tunemoji.extension.retrySnackbar
import com.evtetra.tunemoji.feature.BaseFragment
import kotlinx.android.synthetic.main.likes_fragment.view.*

class LikesFragment : BaseFragment() {

    private val adapter by lazy {
        LikesAdapter { clipId: String ->

            // Specify a navigation flow using navController.currentDestination
            val navController = findNavController()
            // The fragment can sit inside either the Main screen or the profile screen, so the
            // direction is chosen by the current destination's label. Any label other than "Main"
            // takes the profile direction.
            if (navController.currentDestination?.label == "Main")
                navController.navigate(MainFragmentDirections.showClip(clipId))
            else
                navController.navigate(NewProfileFragmentDirections.showClip(clipId))
        }
    }

    // Lazy, so the first access creates or reuses the view model for this fragment. The factory
    // receives the user id only when a new instance is made.
    internal val likesViewModel: LikesViewModel by lazy {
        ViewModelProviders.of(
            this,
            LikesViewModelFactory(userId)
        )
            .get(LikesViewModel::class.java)
    }

    private val userId: String by lazy {
        // Throws if the fragment was built without newInstance, because the argument is then
        // missing.
        arguments?.getString(USER_ID)!!
    }

    companion object {
        private const val USER_ID = "userId"

        fun newInstance(userId: String): LikesFragment =
            LikesFragment().apply {
                arguments = bundleOf(
                    USER_ID to userId
                )
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are registered here with the view lifecycle as owner, so they stop with the
        // view's lifecycle.
        likesViewModel.items.observe(viewLifecycleOwner, Observer(adapter::submitList))

        likesViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            requireView().swipeRefreshLayout.isRefreshing = loadingState.isLoading
        })

        likesViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            if (error != null)
                requireView().likesFragment.retrySnackbar(
                    R.string.error_network,
                    {
                        // Retries with the error value that was just observed.
                        likesViewModel.retry(error)
                    }
                )
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.likes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two columns; each card's height follows its clip's dimensions.
        requireView().recyclerView.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        requireView().recyclerView.adapter = adapter

        requireView().swipeRefreshLayout.setOnRefreshListener {
            likesViewModel.refresh()
        }
    }
}
