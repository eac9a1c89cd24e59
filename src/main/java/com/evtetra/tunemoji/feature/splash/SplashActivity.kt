/*
 * Splash screen that attaches itself to its presenter on create and detaches on destroy, then goes
 * where the presenter says: to the main screen when initialized, or to login with the given
 * destination otherwise. Errors show as a short toast, resolvable errors always answer negative,
 * and the loading hooks do nothing.
 */
package com.evtetra.tunemoji.feature.splash

import android.os.Bundle
import android.widget.Toast
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.feature.main.startMainActivity
import com.evtetra.tunemoji.model.LoginDestination
import com.mvcoding.mvp.views.ErrorResolution
import io.reactivex.Single

class SplashActivity : BaseActivity(), SplashPresenter.View {
    /**
     * Built on first access, which happens in the onCreate attach call.
     */
    private val presenter: SplashPresenter by lazy { provideSplashPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach(this)
    }

    override fun displayInitialized(success: Unit) {
        startMainActivity(this)
    }

    override fun displayNotInitialized(data: LoginDestination) {
        startLoginActivity(this, data)
    }

    override fun showError(error: Throwable) {
        Toast.makeText(this,
                error.message ?: "Oops something went wrong",
                Toast.LENGTH_SHORT)
                .show()
    }

    override fun showResolvableError(error: Throwable): Single<ErrorResolution> =
            Single.just(ErrorResolution.NEGATIVE)

    override fun close() {
        finish()
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }
}
