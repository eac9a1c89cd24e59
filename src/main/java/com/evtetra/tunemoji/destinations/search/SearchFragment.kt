/*
 * Hosts the search screen: a text field whose search action stores a TextQuery in a
 * fragment-scoped SearchViewModel, and tabs over a two-page pager. The field also mirrors the view
 * model's query, so the text follows whatever query the view model holds. The keyboard is raised
 * only for the first view this fragment instance creates.
 */
package com.evtetra.tunemoji.destinations.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.setTextIfChanged
import com.evtetra.tunemoji.extension.showKeyboard
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.TextQuery
import com.google.android.material.tabs.TabLayout

class SearchFragment : Fragment() {

    /**
     * Scoped to this fragment, so the same view model and its query outlive view recreation and
     * configuration changes.
     */
    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProviders.of(this)[SearchViewModel::class.java]
    }

    private val adapter: SearchTabsAdapter by lazy {
        // Built lazily because a context exists only once the fragment is attached; it is first
        // read in onViewCreated.
        SearchTabsAdapter(context!!, childFragmentManager)
    }

    /**
     * Kept on the fragment rather than the view, so coming back to this fragment with a new view
     * does not reopen the keyboard.
     */
    private var shownKeyboard = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the layout is inflated; LiveData delivers only once the view lifecycle
        // is started, by which point requireView() finds the field.
        searchViewModel.query.observe(viewLifecycleOwner, object : Observer<Query> {
            override fun onChanged(query: Query?) {
                requireView().findViewById<EditText>(R.id.queryEditText).setTextIfChanged(query?.query)
            }
        })
        return inflater.inflate(R.layout.new_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.queryEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; other actions return false so their default
                // handling still runs.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchViewModel.setQuery(TextQuery(requireView().findViewById<EditText>(
                        R.id.queryEditText).text?.toString() ?: ""))
                    requireView().findViewById<EditText>(R.id.queryEditText).hideKeyboard()
                    true
                } else {
                    false
                }
            }
        })

        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            adapter = this@SearchFragment.adapter
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        if (!shownKeyboard) {
            shownKeyboard = true
            requireView().findViewById<EditText>(R.id.queryEditText).requestFocus()
            requireView().findViewById<EditText>(R.id.queryEditText).showKeyboard()
        }
    }
}
