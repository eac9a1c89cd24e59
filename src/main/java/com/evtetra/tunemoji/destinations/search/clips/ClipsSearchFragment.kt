/*
 * Shows clip search results in a two-column staggered grid, using view models scoped to the parent
 * fragment. The parent's search query is forwarded into ClipsSearchViewModel. Its items, loading
 * state and errors then drive the adapter, the swipe-refresh spinner and a retry snackbar.
 * Observers are registered in onCreateView before inflation, but LiveData delivers only once the
 * view lifecycle starts, so requireView finds the layout.
 */
package com.evtetra.tunemoji.destinations.search.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.search.SearchFragmentDirections
import com.evtetra.tunemoji.destinations.search.SearchViewModel
import com.evtetra.tunemoji.extension.retrySnackbar
import com.evtetra.tunemoji.feature.BaseFragment
import com.evtetra.tunemoji.model.Query

class ClipsSearchFragment : BaseFragment() {

    /**
     * Scoped to the parent fragment, so the instance outlives this page; the !! throws if this
     * fragment is hosted without a parent.
     */
    internal val clipsSearchViewModel: ClipsSearchViewModel by lazy {
        ViewModelProviders.of(parentFragment!!).get(ClipsSearchViewModel::class.java)
    }

    private val adapter: ClipsSearchAdapter by lazy {
        // Tapping a clip navigates to the single-clip screen with that clip's id.
        ClipsSearchAdapter { clipId ->
            findNavController().navigate(SearchFragmentDirections.showSingleClip(clipId))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Each query the parent publishes is handed on; ClipsSearchViewModel ignores one equal to
        // its current query.
        ViewModelProviders.of(parentFragment!!).get(SearchViewModel::class.java)
                .query.observe(viewLifecycleOwner, Observer { query: Query ->
                    clipsSearchViewModel.setQuery(query)
                })

        clipsSearchViewModel.items.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        clipsSearchViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it.isLoading
        })

        // A null error is ignored; a non-null one shows a retry snackbar.
        clipsSearchViewModel.error.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<FrameLayout>(R.id.clipsSearchFragment).retrySnackbar(
                        R.string.error_network
                ) {
                    // The retry action passes the same error value back to the view model.
                    clipsSearchViewModel.retry(it)
                }
            }
        })

        return layoutInflater.inflate(R.layout.clips_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two vertical columns with independently sized items.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A manual pull reloads through the view model; the spinner is then turned off by the
        // refreshLoadingState observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            clipsSearchViewModel.refresh()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ClipsSearchFragment()
    }
}
