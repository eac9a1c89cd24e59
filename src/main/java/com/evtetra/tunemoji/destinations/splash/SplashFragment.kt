/*
 * Shows the splash screen and reacts to its view model. When the view model signals that the app
 * can be shown, it navigates to the main destination and passes along the data string of the
 * launching activity's intent, which may be null. On an error it shows a snackbar whose retry
 * action asks the view model to try again. Both observers are bound to the view lifecycle, so they
 * stop when the view is destroyed.
 */
package com.evtetra.tunemoji.destinations.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.retrySnackbar

import kotlinx.android.synthetic.main.splash_fragment.view.*

internal class SplashFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.splash_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProviders.of(this).get(SplashViewModel::class.java).apply {
            // Each event is handled only once, even when re-delivered to a new observer
            showAppEvent.observe(viewLifecycleOwner, Observer<TriggerEvent> { event ->
                event?.getContentIfNotHandled()?.let {
                    findNavController().navigate(SplashFragmentDirections.showMainAction(activity?.intent?.dataString))
                }
            })
            error.observe(viewLifecycleOwner, Observer<SingleEvent<Error>> { event ->
                event?.getContentIfNotHandled()?.let {
                    // The view is non-null here because LiveData only delivers to the view
                    // lifecycle owner while that owner is active.
                    retrySnackbar(this@SplashFragment.view!!.splashFragment, R.string.error_network) { retry() }
                }
            })
        }
    }
}
