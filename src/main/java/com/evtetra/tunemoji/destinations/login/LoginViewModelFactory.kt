/*
 * Builds LoginViewModel with the given destination. create ignores modelClass and casts the result
 * to T unchecked.
 */
package com.evtetra.tunemoji.destinations.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evtetra.tunemoji.data.models.LoginDestination

class LoginViewModelFactory(
    private val loginDestination: LoginDestination
): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(loginDestination) as T
    }
}
