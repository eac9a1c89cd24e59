/*
 * Shows a login screen with Google and Facebook sign-in and a terms link, and sends every button
 * press to LoginViewModel instead of acting on it directly. The view model answers with one-shot
 * events, which the fragment observes and turns into SDK calls. SDK results come back through
 * onActivityResult or the Facebook callback and return to the view model as either a LoginToken or
 * a LoginError. The view model's loading state swaps the progress bar for the buttons, and its
 * success event closes the screen. The Facebook callback is registered in onCreate, before any
 * sign-in can return a result.
 */
package com.evtetra.tunemoji.destinations.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoadingState
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.data.models.LoginError
import com.evtetra.tunemoji.extension.openUrl
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.BaseFragment
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.model.FacebookLoginToken
import com.evtetra.tunemoji.model.GoogleLoginToken
import com.evtetra.tunemoji.model.LoginToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.android.synthetic.main.new_login_fragment.*

class LoginFragment : BaseFragment() {

    // Request code that marks the Google sign-in result in onActivityResult; Facebook results are
    // routed through their own callback manager instead.
    private val REQUEST_GOOGLE_TOKEN = 1

    private val facebookCallbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    // Maps Facebook's three outcomes onto the same two paths Google uses, a token or an error; a
    // cancelled login is reported as an error.
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            onReceivedLoginToken(FacebookLoginToken(loginResult.accessToken.token, loginResult.accessToken.permissions.toList()))
        }

        override fun onCancel() {
            onLoginFailed(RuntimeException("Facebook login canceled."))
        }

        override fun onError(exception: FacebookException) {
            onLoginFailed(exception)
        }
    }

    private val errorDisplayer by lazy { ErrorDisplayer(this) }
    // Built lazily on first use and needs non-null arguments holding a loginDestination, or the !!
    // throws; the destination goes to the factory so the view model can report where to go after
    // success.
    private val loginViewModel: LoginViewModel by lazy {
        val args = LoginFragmentArgs.fromBundle(arguments!!)
        ViewModelProviders.of(this, LoginViewModelFactory(args.loginDestination)).get(LoginViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            // Outside the nav graph, the arguments are built here with CLOSE as the destination,
            // since no navigation action supplies them.
            fragment.arguments = LoginFragmentArgs.Builder(LoginDestination.CLOSE)
                    .build()
                    .toBundle()
            return fragment
        }
    }

    // Asks Google for an ID token for the app's web client ID plus the email; that ID token is
    // what GoogleLoginToken later carries.
    private fun getGoogleSignInOptions() =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()

    private fun getGoogleSignInClient() = GoogleSignIn.getClient(context!!, getGoogleSignInOptions())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginManager.getInstance().registerCallback(facebookCallbackManager, facebookCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.new_login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each event is unwrapped with getContentIfNotHandled, and the SDK call runs only when
        // that gives non-null content.
        loginViewModel.loginWithGoogleEvent.observe(this) { it?.getContentIfNotHandled()?.let {
            loginWithGoogle()
        } }
        loginViewModel.loginWithFacebookEvent.observe(this) { it?.getContentIfNotHandled()?.let {
            loginWithFacebook()
        } }
        loginViewModel.termsAndConditionsEvent.observe(this) { it?.getContentIfNotHandled()?.let {
            showTermsAndConditions()
        } }

        loginViewModel.errorEvent.observe(this) { it?.getContentIfNotHandled()?.let {
            errorDisplayer.show(it)
        } }
        loginViewModel.successEvent.observe(this) { it?.getContentIfNotHandled()?.let {
            when (it) {
                // In the nav graph the NavController closes it; over EditActivity, its back stack entry.
                LoginDestination.CLOSE -> if (parentFragment is NavHostFragment) findNavController().popBackStack() else fragmentManager?.popBackStack()
            }
        } }

        // LOADING makes the buttons and terms text invisible, which keeps their layout space, and
        // shows the progress bar; any other state shows them again and sets the progress bar to
        // gone.
        loginViewModel.loadingState.observe(this) {
            if (it == LoadingState.LOADING) {
                progressBar.setVisible()
                facebookButton.setInvisible()
                googleButton.setInvisible()
                termsAndConditionsTextView.setInvisible()
            } else {
                progressBar.setGone()
                facebookButton.setVisible()
                googleButton.setVisible()
                termsAndConditionsTextView.setVisible()
            }
        }

        googleButton.setOnClickListener {
            loginViewModel.loginWithGoogle()
        }
        facebookButton.setOnClickListener {
            loginViewModel.loginWithFacebook()
        }
        termsAndConditionsTextView.setOnClickListener {
            loginViewModel.showTermsAndConditions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to the Facebook manager whatever its request code; the Google branch
        // below filters on its own code.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_GOOGLE_TOKEN) {
            GoogleSignIn.getSignedInAccountFromIntent(data).let {
                try {
                    // getResult throws ApiException when Google sign-in fails, which is turned
                    // into a LoginError; on success the account's ID token becomes the login
                    // token.
                    onReceivedLoginToken(GoogleLoginToken(it.getResult(ApiException::class.java)!!.idToken!!))
                } catch (e: ApiException) {
                    onLoginFailed(e)
                }
            }
        }
    }

    private fun loginWithGoogle() {
        getGoogleSignInClient().run {
            startActivityForResult(signInIntent, REQUEST_GOOGLE_TOKEN)
        }
    }

    private fun loginWithFacebook() {
        // Asks for public_profile and email; the outcome returns through onActivityResult to
        // facebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    private fun showTermsAndConditions() {
        context!!.openUrl("https://app.example/terms")
    }

    // Both SDK paths end here or in onLoginFailed, so the view model alone decides what happens
    // after a token or error arrives.
    private fun onReceivedLoginToken(loginToken: LoginToken) {
        loginViewModel.setLoginToken(loginToken)
    }

    private fun onLoginFailed(e: Exception) {
        loginViewModel.setLoginError(LoginError(e))
    }

}
