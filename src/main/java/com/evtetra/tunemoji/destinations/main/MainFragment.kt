/*
 * Hosts a bottom navigation bar and a create button, turning taps into MainViewModel requests and
 * reacting to the view model's event streams. Events arrive through observers registered in
 * onCreateView, while onViewCreated wires the listeners that trigger them. Home and profile events
 * swap the child fragment in mainContainer and then mark the matching tab. Creator and login
 * events leave this screen, and an external URL from the arguments is opened once the view exists.
 */
package com.evtetra.tunemoji.destinations.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.clips.ClipsFragment
import com.evtetra.tunemoji.destinations.profile.NewProfileFragment
import com.evtetra.tunemoji.extension.openUrl
import com.evtetra.tunemoji.feature.creator.startCreatorActivityForResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MainFragment : Fragment() {

    private val mainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // LiveData delivers to this observer only once viewLifecycleOwner is started, after
        // onCreateView has returned, so view!! is set by the time this runs.
        mainViewModel.showHomeEvent.observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled()?.also {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.mainContainer, ClipsFragment.newInstance())
                    commit()
                }
                // The tab is checked here instead of by the tap, because the selection listener
                // below returns false.
                view!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView).also {
                    it.menu.findItem(R.id.homeTab).isChecked = true
                }
            }
        })

        mainViewModel.showCreatorEvent.observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled()?.also {
                startCreatorActivityForResult(context!!, 1)
            }
        })

        mainViewModel.showProfileEvent.observe(viewLifecycleOwner, Observer {
            it?.contentIfNotHandled?.also {
                childFragmentManager.beginTransaction().apply {
                    // The profile fragment gets the event's content as its argument.
                    replace(R.id.mainContainer, NewProfileFragment.newInstance(it))
                    commit()
                }

                view!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView).also {
                    it.menu.findItem(R.id.profileTab).isChecked = true
                }
            }
        })

        mainViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer {
            it?.contentIfNotHandled?.also {
                findNavController().navigate(MainFragmentDirections.showLoginAction(LoginDestination.CLOSE))
            }
        })

        return inflater.inflate(R.layout.new_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView).also {
            // With a reselection listener set, tapping the current tab does not reach the
            // selection listener, so the shown fragment is not rebuilt.
            it.setOnNavigationItemReselectedListener { /* Do nothing */ }
            it.setOnNavigationItemSelectedListener { item ->
                when(item.itemId) {
                    R.id.homeTab -> mainViewModel.showHome()
                    R.id.profileTab -> mainViewModel.showProfile()
                }
                // Returning false keeps the tap from highlighting the item; the event observers
                // mark the tab themselves.
                false
            }
        }

        this.view!!.findViewById<FloatingActionButton>(R.id.createButton).also {
            it.setOnClickListener {
                mainViewModel.showCreator()
            }
        }

        // Requires the fragment to have been given an arguments bundle.
        val args = MainFragmentArgs.fromBundle(arguments!!)

        // Handle any situation when user comes from an outside url
        args.externalUrl?.also {
            context?.apply { openUrl(this, it) }
        }
    }
}
