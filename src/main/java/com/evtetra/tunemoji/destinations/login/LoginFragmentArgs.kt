package com.evtetra.tunemoji.destinations.login

import android.os.Bundle
import androidx.core.os.bundleOf
import com.evtetra.tunemoji.data.models.LoginDestination

/**
 * Written by hand in place of what the Navigation safe-args plugin would generate (this Maven
 * build has none), from the arguments of loginFragment in res/xml/nav_graph.xml.
 */
data class LoginFragmentArgs(val loginDestination: LoginDestination) {

    fun toBundle(): Bundle = bundleOf("loginDestination" to loginDestination)

    class Builder(private val loginDestination: LoginDestination) {
        fun build(): LoginFragmentArgs = LoginFragmentArgs(loginDestination)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs =
            LoginFragmentArgs(
                bundle.get("loginDestination") as? LoginDestination
                    ?: throw IllegalArgumentException("loginDestination is missing")
            )
    }
}
