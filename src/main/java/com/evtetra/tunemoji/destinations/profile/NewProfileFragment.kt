/*
 * Shows one user's profile: a header view fed by LiveData from ProfileViewModel, and a tabbed
 * pager of that user's content. The user id comes from the fragment arguments and is passed into
 * the profile view model's factory, so the arguments must be set before either lazy property is
 * first read. Observers are registered in onCreateView against the view lifecycle. Header clicks
 * are forwarded to the view models in onViewCreated. Navigation requests arrive as SingleEvent
 * values and are acted on through contentIfNotHandled.
 */
package com.evtetra.tunemoji.destinations.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.main.MainFragmentDirections
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.feature.BaseFragment
import com.evtetra.tunemoji.feature.profile.ProfileTabsAdapter
import kotlinx.android.synthetic.main.new_profile_fragment.view.*

class NewProfileFragment : BaseFragment() {

  // Lazy, so the bundle is read on first use; the non-null assertion throws if no arguments were
  // set.
  private val userId by lazy { NewProfileFragmentArgs.fromBundle(arguments!!).userId }

  // Scoped to this fragment and built by a factory so the view model receives the user id when it
  // is constructed.
  private val profileViewModel by lazy {
    ViewModelProviders

      .of(
        this, ProfileViewModelFactory(userId)
      ).get(ProfileViewModel::class.java)
  }
  // Uses the default provider, so the user id is passed on each toggleFollow call instead.
  private val followViewModel by lazy { ViewModelProviders.of(this).get(FollowViewModel::class.java) }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {

    // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed and
    // added again on the next onCreateView.
    profileViewModel.user.observe(viewLifecycleOwner, Observer { user ->
      requireView().newProfileView.setUser(user)
    })

    profileViewModel.profile.observe(viewLifecycleOwner, Observer { profile ->
      requireView().newProfileView.setProfile(profile)
    })

    profileViewModel.editButtonVisibility.observe(viewLifecycleOwner, Observer { visible ->
      requireView().newProfileView.setEditProfileButtonVisible(visible)
    })

    // The followees/followers screens are reached through a different action when hosted in the main screen
    profileViewModel.showFolloweesEvent.observe(viewLifecycleOwner, Observer { event: SingleEvent<String>? ->
      event?.contentIfNotHandled?.let { userId ->
        val navController = findNavController()
        // The branch depends on the destination's label text, so renaming that label in the
        // navigation graph changes which action runs.
        if (navController.currentDestination?.label == "Main") {
          navController.navigate(MainFragmentDirections.showFollowees(userId))
        } else {
          navController.navigate(NewProfileFragmentDirections.showFollowees(userId))
        }
      }
    })
    profileViewModel.showFollowersEvent.observe(viewLifecycleOwner, Observer { event: SingleEvent<String>? ->
      event?.contentIfNotHandled?.let { userId ->
        val navController = findNavController()
        if (navController.currentDestination?.label == "Main") {
          navController.navigate(MainFragmentDirections.showFollowers(userId))
        } else {
          navController.navigate(NewProfileFragmentDirections.showFollowers(userId))
        }
      }
    })
    profileViewModel.showEditProfileEvent.observe(viewLifecycleOwner, Observer { event: SingleEvent<Unit>? ->
      event?.contentIfNotHandled?.let {

        // Unlike the followee and follower events, this always uses the main screen's action.
        findNavController().navigate(MainFragmentDirections.editProfile())
      }
    })

    followViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { event: SingleEvent<Unit>? ->
      event?.contentIfNotHandled?.let {
        findNavController().navigate(
          NewProfileFragmentDirections
            .showLogin(LoginDestination.CLOSE)
        )
      }
    })

    // Inflated without attaching; the returned view is added to the container by the fragment
    // machinery.
    return inflater.inflate(
      R.layout.new_profile_fragment, container, false
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().newProfileView.setEditProfileListener { profileViewModel.editProfile() }
    requireView().newProfileView.setFollowersListener { profileViewModel.showFollowers() }
    requireView().newProfileView.setFolloweesListener { profileViewModel.showFollowees() }
    requireView().newProfileView.setToggleFollowListener {
      // Uses the id from the arguments, so the toggle applies to the profile being shown.
      followViewModel.toggleFollow(userId)
    }

    // childFragmentManager nests the tab pages under this fragment.
    requireView().viewPager.adapter = ProfileTabsAdapter(context!!, userId, childFragmentManager)
    // Tabs are created from the adapter here, so the icon loop below must run after this call.
    requireView().tabLayout.setupWithViewPager(requireView().viewPager)

    // First tab shows uploads, every other tab shows likes
    for (i in 0 until requireView().tabLayout.tabCount) {
      if (i == 0) {


        // getTabAt returns null for an index outside the tab range, hence the safe call.
        val tab = requireView().tabLayout.getTabAt(i)
        tab?.setIcon(R.drawable.new_tab_uploads)
      } else {


        val tab = requireView().tabLayout.getTabAt(i)
        tab?.setIcon(R.drawable.new_tab_likes)
      }
    }
  }

  companion object {
    /**
     * Builds the bundle with the generated args builder, so fromBundle reads userId back under the
     * same key.
     */
    fun newInstance(userId: String): NewProfileFragment {
      return NewProfileFragment().apply {
        arguments = NewProfileFragmentArgs.Builder(userId).build().toBundle()
      }
    }
  }
}
