/*
 * A ConstraintLayout that shows one app a clip can be sent to, and links the user's taps to an
 * AppSendOptionPresenter. initialize must run before the view is attached, because
 * onAttachedToWindow uses the lateinit presenter. Attach and detach follow the window lifecycle
 * and are wrapped in doNotInEditMode. Through the View methods, the presenter fills in the app's
 * icon, background and name. Then, for each tap from selects, it asks this view to send a file or
 * a URL through that app, or to show an error.
 */
package com.evtetra.tunemoji.feature.send

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.getBackground
import com.evtetra.tunemoji.extension.sendToApp
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.toBaseActivity
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.SupportedApp
import com.google.android.material.card.MaterialCardView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import kotlin.Unit

class AppSendOptionItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), AppSendOptionPresenter.View {

  /**
   * Lazy, so the ErrorDisplayer is only built when the first error is shown.
   */
  private val errorDisplayer: ErrorDisplayer by lazy { ErrorDisplayer(this) }

  /**
   * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, which
   * would happen on attach.
   */
  private lateinit var presenter: AppSendOptionPresenter

  /**
   * Call once per bound option, before the view joins the window, so that onAttachedToWindow has a
   * presenter to attach.
   */
  fun initialize(appSendOption: AppSendOption, clip: Clip) {
    presenter = provideAppSendOptionPresenter(appSendOption, clip)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    doNotInEditMode { presenter.attach(this) }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    doNotInEditMode { presenter.detach(this) }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Sets the corner radius to half the card's measured width, which makes a square card a
    // circle: a width of 120 gives a radius of 60.
    findViewById<MaterialCardView>(R.id.cardView).radius = findViewById<MaterialCardView>(R.id.cardView).measuredWidth / 2f
  }

  override fun showSupportedApp(supportedApp: SupportedApp) {
    findViewById<ImageView>(R.id.appIconImageView).load(supportedApp.icon)
    findViewById<ImageView>(R.id.appIconImageView).background = supportedApp.phoneApp.getBackground(context)
    findViewById<TextView>(R.id.appNameTextView).text = supportedApp.name
  }

  override fun sendFile(supportedApp: SupportedApp, fileVideo: FileVideo) {
    // Sending needs an activity, which is taken from this view's context.
    supportedApp.phoneApp.sendToApp(context.toBaseActivity(), fileVideo)
  }

  override fun sendUrl(supportedApp: SupportedApp, url: String) {
    supportedApp.phoneApp.sendToApp(context.toBaseActivity(), url)
  }

  override fun showError(throwable: Throwable) {
    errorDisplayer.show(throwable)
  }

  /**
   * Emits Unit on each click on this whole view. This installs the view's click listener,
   * replacing any other.
   */
  override fun selects(): Observable<Unit> = clicks()
}
