/*
 * Renders one contact as a rounded card and sends a clip's video file to that contact when the
 * presenter asks. initialize creates the presenter, which is attached and detached with the
 * window. The presenter pushes the name, photo and errors into the view and listens to selects for
 * taps. Sends are routed by the user's type, and for WhatsApp users a file-share intent aimed at
 * one chat is built and passed to sendTunemoji.
 */
package com.evtetra.tunemoji.feature.send

import android.app.Activity
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.createSendFileIntent
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.sendTunemoji
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.toBaseActivity
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.model.AppOnPhone
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.SupportedUser
import com.evtetra.tunemoji.model.UserSendOption
import com.evtetra.tunemoji.model.WhatsappSupportedUser
import com.evtetra.tunemoji.model.noImage
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class UserSendOptionItemView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr), UserSendOptionPresenter.View {

    private lateinit var presenter: UserSendOptionPresenter

    private val errorDisplayer: ErrorDisplayer by lazy { ErrorDisplayer(this) }

    /**
     * Must run before attachment, because the presenter is lateinit and is used in
     * onAttachedToWindow.
     */
    fun initialize(userSendOption: UserSendOption, clipContent: ClipContent) {
        presenter = provideUserSendOptionPresenter(userSendOption, clipContent)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A radius of half the height gives fully round ends, a pill shape: for a height of 120 px
        // the radius is 60.
        radius = measuredHeight / 2f
        // Setting the image width to the card height keeps the photo square, so the circle crop
        // fills it.
        findViewById<ImageView>(R.id.imageView).layoutParams.width = h
    }

    override fun showName(name: String) {
        findViewById<TextView>(R.id.nameTextView).text = name
    }

    override fun showPhoto(photo: Image) {
        val imageView = findViewById<ImageView>(R.id.imageView)
        // The noImage sentinel hides the view entirely rather than loading it.
        if (photo != noImage) {
            imageView.setVisible()
            imageView.load(photo, ImageLoader.Transform.CIRCLE_CROP)
        } else {
            imageView.setGone()
        }
    }

    override fun sendFile(supportedUser: SupportedUser, fileVideo: FileVideo) {
        sendToUser(supportedUser, context.toBaseActivity(), fileVideo)
    }

    override fun sendUrl(supportedUser: SupportedUser, url: String) {
        // Users are only sent files.
    }

    override fun showError(throwable: Throwable) {
        errorDisplayer.show(throwable)
    }

    /**
     * Each tap on the card emits one Unit for the presenter to act on.
     */
    override fun selects(): Observable<Unit> = RxView.clicks(this).map(VoidToUnit)

    private fun sendToUser(supportedUser: SupportedUser, activity: Activity, fileVideo: FileVideo) {
        // Subtypes other than WhatsappSupportedUser fall through, and nothing is sent for them.
        when (supportedUser) {
            is WhatsappSupportedUser -> sendToWhatsapp(supportedUser, activity, fileVideo)
        }
    }

    private fun sendToWhatsapp(whatsappSupportedUser: WhatsappSupportedUser, activity: Activity,
                               fileVideo: FileVideo) {
        val intent = activity.createSendFileIntent(fileVideo, AppOnPhone.WHATSAPP)
        intent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappSupportedUser.phone.number)
                .removePrefix("+") + "@s.whatsapp.net")
        activity.sendTunemoji(intent)
    }

}
