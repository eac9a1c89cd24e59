/*
 * Card view that implements the presenter's View by turning its three buttons' clicks into reply
 * streams. It swaps the text and buttons between the like question and the rate question.
 * initialize creates the presenter and must run before the card is attached, because attaching
 * uses the lateinit presenter. The presenter and the impression tracker attach and detach with the
 * window.
 */
package com.evtetra.tunemoji.feature.rate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ShareCompat
import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.openUrl
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.toBaseActivity
import com.evtetra.tunemoji.feature.ContentActionButton
import com.evtetra.tunemoji.feature.content.ContentView
import com.evtetra.tunemoji.feature.content.ImpressionView
import com.evtetra.tunemoji.model.RateAppContent
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class RateAppContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr), RateAppContentPresenter.View,
        ContentView<RateAppContent> {

    /**
     * Set only in initialize; attaching before that throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RateAppContentPresenter
    /**
     * Built on first use, so it is not created until initialize or attach first touches it.
     */
    private val impressionView by lazy { ImpressionView(this) }

    override fun initialize(content: RateAppContent) {
        presenter = provideRateAppContentPresenter()
        impressionView.initialize(content)
    }

    /**
     * Content bounds reported to ContentView are just this card's own layout bounds.
     */
    override val contentTop get() = top

    override val contentBottom get() = bottom

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
            impressionView.attach()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode {
            // Detaching the presenter ends the subscriptions it made, so clicks after detach write
            // nothing.
            presenter.detach(this)
            impressionView.detach()
        }
    }

    /**
     * Each call looks up the button and builds a fresh clicks stream, mapped to Unit to fit the
     * View signature.
     */
    override fun negativeReplies() = RxView.clicks(findViewById<ContentActionButton>(R.id.negativeButton)).map(VoidToUnit)

    override fun neutralReplies() = RxView.clicks(findViewById<ContentActionButton>(R.id.neutralButton)).map(VoidToUnit)

    override fun positiveReplies() = RxView.clicks(findViewById<ContentActionButton>(R.id.positiveButton)).map(VoidToUnit)

    override fun showDoYouLikeApp() {
        showLikeQuestion()
        setVisible()
        // Resets the height that hide set to 0, so the card measures its content again; this needs
        // layoutParams to be set already.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun showRateApp() {
        showRateQuestion()
        setVisible()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun hide() {
        setGone()
        // The height is zeroed along with gone, so the card takes no space wherever only the
        // height is read.
        layoutParams.height = 0
    }

    override fun displayFeedback() {
        openFeedbackEmail()
    }

    override fun displayPlayStore() {
        context.openUrl(BusinessConstants.PLAY_STORE_URL)
    }

    /**
     * Only two replies fit this question, so the neutral button is hidden and the negative button
     * reads "not really".
     */
    private fun showLikeQuestion() {
        findViewById<TextView>(R.id.textView).setText(R.string.do_you_like_tunemoji)
        findViewById<ContentActionButton>(R.id.neutralButton).setGone()
        findViewById<ContentActionButton>(R.id.negativeButton).setText(R.string.not_really)
    }

    /**
     * The neutral button comes back here as the "later" reply, and the negative button becomes
     * "never".
     */
    private fun showRateQuestion() {
        findViewById<TextView>(R.id.textView).setText(R.string.can_you_rate_us_on_playstore)
        findViewById<ContentActionButton>(R.id.neutralButton).setVisible()
        findViewById<ContentActionButton>(R.id.negativeButton).setText(R.string.never)
    }

    private fun openFeedbackEmail() {
        // Needs a context that resolves to an Activity, because the cast throws otherwise. It
        // opens a chooser of email apps with a fixed recipient and subject.
        ShareCompat.IntentBuilder.from(context.toBaseActivity() as Activity)
                .setType("message/rfc822")
                .addEmailTo("support@app.example")
                .setSubject("Feedback")
                .setChooserTitle("Send feedback")
                .startChooser()
    }
}
