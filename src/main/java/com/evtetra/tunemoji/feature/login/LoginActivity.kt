/*
 * Runs a sign-in screen offering Facebook, Google or skip. The presenter decides what happens, and
 * this activity handles the views and the sign-in SDKs. Button clicks reach the presenter as Unit
 * streams. When the presenter asks for a token, the activity launches the provider's flow and
 * returns a BehaviorSubject that the provider's result later feeds through onActivityResult. Each
 * subject is replaced after it emits or fails, so the next request gets a fresh one. Every
 * navigation method except displayBack starts the next screen and then finishes this one.
 */
package com.evtetra.tunemoji.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.extension.openUrl
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.creator.startCreatorActivityForResult
import com.evtetra.tunemoji.feature.main.startMainActivity
import com.evtetra.tunemoji.feature.profile.startProfileActivity
import com.evtetra.tunemoji.model.BackLoginDestination
import com.evtetra.tunemoji.model.FacebookToken
import com.evtetra.tunemoji.model.GoogleToken
import com.evtetra.tunemoji.model.LoginDestination
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.synthetic.main.activity_login.*

internal const val EXTRA_LOGIN_DESTINATION = "EXTRA_LOGIN_DESTINATION"

/**
 * The destination travels as a Serializable extra under EXTRA_LOGIN_DESTINATION and is read back
 * when the presenter is built.
 */
fun startLoginActivity(context: Context, loginDestination: LoginDestination) {
    ActivityStarter(context, LoginActivity::class)
        .addContextExtrasAndData()
        .extra(EXTRA_LOGIN_DESTINATION, loginDestination)
        .start()
}

class LoginActivity : BaseActivity(), LoginPresenter.View, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Lazy, so the intent is first read when onCreate calls attach; if the extra is absent,
     * BackLoginDestination is used.
     */
    private val presenter by lazy {
        provideLoginPresenter(intent.getSerializableExtraAs<LoginDestination>(EXTRA_LOGIN_DESTINATION, BackLoginDestination))
    }

    private val errorDisplayer: ErrorDisplayer by lazy { ErrorDisplayer(this) }

    private val facebookCallbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Reads facebookTokenSubject when the callback fires, not when it is created, so the result
     * reaches whichever subject is current at that moment.
     */
    private val facebookCallback: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {
                facebookTokenSubject.onNext(FacebookToken(loginResult.accessToken.token, loginResult.accessToken.permissions.toList()))
            }

            override fun onCancel() {
                // A cancel is reported as an error, so the presenter's stream ends the same way as
                // for a failure.
                facebookTokenSubject.onError(RuntimeException("Facebook login canceled."))
            }

            override fun onError(exception: FacebookException) {
                facebookTokenSubject.onError(exception)
            }
        }

    /**
     * requestIdToken makes Google return an ID token; without it, handleGoogleTokenResult would
     * find idToken null and report a failure.
     */
    private val googleSignInOptions: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    }

    private val googleApiClient: GoogleApiClient by lazy {
        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // connection failures to onConnectionFailed.
        GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
            .build()
    }

    /**
     * This is a var because it is swapped for a new subject after each token or error.
     * BehaviorSubject replays its last token, so a subscriber that arrives after the result still
     * receives it.
     */
    private var facebookTokenSubject = BehaviorSubject.create<FacebookToken>()

    private var googleTokenSubject = BehaviorSubject.create<GoogleToken>()

    /**
     * Set when the Facebook flow is launched and cleared on any activity result. While it is true,
     * a repeated request does not open a second login screen.
     */
    private var isLoginVisible: Boolean = false

    private val REQUEST_GOOGLE_TOKEN = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Must be registered before any logInWithReadPermissions call, or results passed to
        // facebookCallbackManager would have no callback to reach.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, facebookCallback)

        presenter.attach(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isLoginVisible = false
        // Every result is handed over, and the Facebook manager picks out its own request codes.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_TOKEN) handleGoogleTokenResult(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach(this)
    }

    override fun termsAndConditionsRequests(): Observable<Unit> =
        RxView.clicks(termsAndConditionsTextView)
            .map(VoidToUnit)

    override fun displayTermsAndConditions() = openUrl("https://legal.example/terms")

    override fun skips(): Observable<Unit> =
        RxView.clicks(skipButton)
            .map(VoidToUnit)

    override fun showSkip() = skipButton.setVisible()

    override fun hideSkip() = skipButton.setGone()

    /**
     * setInvisible keeps the hidden views' space in the layout, so the screen does not jump while
     * loading.
     */
    override fun showLoading() {
        progressBar.setVisible()
        imageView.setInvisible()
        facebookButton.setInvisible()
        googleButton.setInvisible()
        skipButton.setInvisible()
    }

    override fun hideLoading() {
        progressBar.setGone()
        imageView.setVisible()
        facebookButton.setVisible()
        googleButton.setVisible()
        // This shows skipButton again even if hideSkip had hidden it earlier.
        skipButton.setVisible()
    }

    override fun showError(throwable: Throwable) {
        errorDisplayer.show(throwable)
    }

    override fun facebookLogins(): Observable<Unit> =
        RxView.clicks(facebookButton)
            .map(VoidToUnit)

    override fun googleLogins(): Observable<Unit> =
        RxView.clicks(googleButton)
            .map(VoidToUnit)

    override fun displayMain() {
        startMainActivity(this)
        finish()
    }

    override fun displayBack() = finish()

    override fun displayCreator() {
        startCreatorActivityForResult(this, 1)
        finish()
    }

    override fun displayProfile() {
        startProfileActivity(this, false)
        finish()
    }

    /**
     * apply runs the launch block as soon as this method is called, not on subscribe. The returned
     * chain keeps the subject captured now, while doOnNext and doOnError swap the field for the
     * next request.
     */
    override fun showFacebookTokenRequest(): Observable<FacebookToken> {
        return facebookTokenSubject
            .apply {
                if (!isLoginVisible) {
                    isLoginVisible = true
                    LoginManager.getInstance().logInWithReadPermissions(
                        this@LoginActivity,
                        listOf("public_profile", "email", "user_friends", "user_likes", "user_birthday")
                    )
                }
            }
            .doOnNext { facebookTokenSubject = BehaviorSubject.create() }
            .doOnError { facebookTokenSubject = BehaviorSubject.create() }
    }

    override fun showGoogleTokenRequest(): Observable<GoogleToken> {
        // The Google picker is launched unless a flow is flagged visible. The current subject is
        // returned either way and is fed later by handleGoogleTokenResult.
        if (!isLoginVisible) startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), REQUEST_GOOGLE_TOKEN)
        return googleTokenSubject
            .doOnNext { googleTokenSubject = BehaviorSubject.create() }
            .doOnError { googleTokenSubject = BehaviorSubject.create() }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Connection failures of the auto-managed client surface as an error on the current Google
        // subject.
        googleTokenSubject.onError(RuntimeException("Google login failed. " + connectionResult.errorMessage))
    }

    /**
     * If the sign-in succeeds with an ID token, the token is emitted. If it succeeds but the token
     * is null, a "Token is null" error is emitted. If the result is null or unsuccessful, for
     * example when the user backs out, a "canceled" error is emitted.
     */
    private fun handleGoogleTokenResult(data: Intent?) {
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
        if (result != null && result.isSuccess) {
            val idToken = result.signInAccount?.idToken
            if (idToken != null) googleTokenSubject.onNext(GoogleToken(idToken))
            else googleTokenSubject.onError(RuntimeException("Google login failed. Token is null."))
        } else googleTokenSubject.onError(RuntimeException("Google login canceled"))
    }
}
