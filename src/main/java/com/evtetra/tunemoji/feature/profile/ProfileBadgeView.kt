/*
 * Profile badge widget that acts as the presenter's view: it attaches the presenter when added to
 * a window and detaches it when removed, skipping both in edit mode. Card clicks feed the
 * presenter's selections. Its callbacks either set the image, loading the user photo
 * center-cropped, or start the profile or login screen.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.LoginDestination
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class ProfileBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ProfileBadgePresenter.View {

    /**
     * Built lazily, so it is created only the first time the attach or detach block runs.
     */
    private val presenter by lazy { provideProfileBadgePresenter() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    override fun selects(): Observable<Unit> =
        findViewById<CardView>(R.id.cardView).clicks()

    override fun showNotLoggedIn() {
        findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_profile_placeholder)
    }

    override fun showLoggedIn(image: Image) {
        findViewById<ImageView>(R.id.imageView).load(image, ImageLoader.Transform.CENTER_CROP)
    }

    override fun displayProfile() {
        // false opens the profile on the likes page rather than uploads.
        startProfileActivity(context, false)
    }

    override fun displayLogin(loginDestination: LoginDestination) {
        startLoginActivity(context, loginDestination)
    }
}
