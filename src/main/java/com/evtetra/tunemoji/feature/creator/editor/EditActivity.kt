/*
 * Runs the caption editor screen. It reads the visual, audio, tags and source clip id from the
 * launching intent and previews the clip. It passes save clicks and caption edits to a
 * CaptionPresenter as Rx streams. The presenter is built lazily from the same extras, attached in
 * onCreate and detached in onDestroy. displayUpload and displayLogin are the View callbacks that
 * open the upload screen or place a login fragment over the preview.
 */
package com.evtetra.tunemoji.feature.creator.editor

import android.os.Bundle
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.login.LoginFragment
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.extension.getSerializableList
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.creator.upload.startUploadActivity
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.model.noAudio
import com.evtetra.tunemoji.model.noClipId
import com.evtetra.tunemoji.model.noVisual
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import kotlinx.android.synthetic.main.activity_edit.*

class EditActivity : BaseActivity(), CaptionPresenter.View {

    // Built on first access; each missing extra falls back to noVisual, noAudio or noClipId
    // instead of failing.
    private val presenter by lazy {
        provideCaptionPresenter(
                intent.getSerializableExtraAs(EXTRA_VISUAL, noVisual),
                intent.getSerializableExtraAs(EXTRA_AUDIO, noAudio),
                intent.getSerializableList(EXTRA_TAGS),
                intent.getSerializableExtraAs(EXTRA_CLIP_ID, noClipId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        // The preview has no fallback: a missing visual or audio extra throws here through the !!
        // operator.
        previewView.initialize(intent.getSerializableExtraAs(EXTRA_VISUAL)!!, intent.getSerializableExtraAs(EXTRA_AUDIO)!!)

        // Attaching must follow setContentView, because doneRequests and captionChanges read views
        // from this layout.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        previewView.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach(this)
    }

    override fun showCaption(caption: String) {

    }

    override fun doneRequests() = saveButton.clicks()

    // skipInitialValue drops the text already present at subscription, so only the user's edits
    // are emitted, mapped to String.
    override fun captionChanges() = captionEditText.textChanges().skipInitialValue().map(CharSequence::toString)

    override fun displayUpload(upload: Upload) {
        startUploadActivity(this, upload)
        // Finishing the editor means pressing back in the upload screen does not return here.
        finish()
    }

    override fun displayLogin() {
        // The preview is muted while login covers it; addToBackStack lets back remove the
        // fragment.
        previewView.setVolume(0.0f)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
                .add(R.id.container, LoginFragment.newInstance())
        transaction.commit()
    }
}
