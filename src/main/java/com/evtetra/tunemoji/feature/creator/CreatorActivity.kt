/*
 * Hosts the creator screen as the view for CreatorPresenter: the presenter switches it between
 * "pick a GIF", "pick a sound" and "can proceed" states, and receives done-button clicks through
 * createRequests. When the presenter calls displayCreate, the editor is launched for a result. A
 * successful editor result is forwarded unchanged to whoever started this activity, which then
 * closes. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.evtetra.tunemoji.feature.creator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.getRandom
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.creator.audio.AudioClipsView
import com.evtetra.tunemoji.feature.creator.editor.startCreateActivityForResult
import com.evtetra.tunemoji.feature.creator.visual.VisualPartsView
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.Visual
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

internal class CreatorActivity : BaseActivity(), CreatorPresenter.View {

    /**
     * Request code for the editor launch; onActivityResult only reacts to results carrying this
     * code.
     */
    private val REQUEST_CREATE = 1

    /**
     * Resolved on first use, which is the attach call in onCreate.
     */
    private val presenter by lazy { provideCreatorPresenter() }

    /**
     * Lazy so the colour is looked up only once the activity exists as a context.
     */
    private val canProceedColor by lazy { ContextCompat.getColor(this@CreatorActivity, R.color.accent) }
    private val cannotProceedColor by lazy { ContextCompat.getColor(this@CreatorActivity, R.color.backgroundPrimary) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creator)
        // Taken from the theme attribute rather than a fixed colour resource, so the bar follows
        // the active theme.
        window.navigationBarColor = getColorFromTheme(R.attr.colorBackgroundPrimary)

        // Attached after setContentView, so the view lookups the presenter triggers can find their
        // views.
        presenter.attach(this)

        // Picks a random item view among the visual list's current child views and clicks it, as
        // if the user chose it; when getRandom yields null, nothing is clicked.
        findViewById<MaterialButton>(R.id.selectGifTextView).setOnClickListener {
            findViewById<VisualPartsView>(R.id.visualPartsView)
                .findViewById<RecyclerView>(R.id.recyclerView)
                .children()
                .toList()
                .getRandom(null)?.performClick()
        }
        // Same random pick as the GIF button, applied to the audio clip list.
        findViewById<MaterialButton>(R.id.selectSoundTextView).setOnClickListener {
            findViewById<AudioClipsView>(R.id.audioPartsView)
                .findViewById<RecyclerView>(R.id.recyclerView)
                .children()
                .toList()
                .getRandom(null)?.performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attach in onCreate.
        presenter.detach(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CREATE -> when (resultCode) {
                // Passes the editor's result Intent straight back to the caller and closes; any
                // other result code keeps the creator open.
                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun createRequests(): Observable<Unit> {
        // Emits Unit for each tap on the done button.
        return findViewById<View>(R.id.doneButton).clicks()
    }

    override fun displayCreate(visual: Visual, audio: Audio, tags: List<Tag>, clipId: String) {
        startCreateActivityForResult(REQUEST_CREATE, visual, audio, tags, clipId)
    }

    /**
     * Only one of the three controls is visible in each state; here it is the GIF prompt.
     */
    override fun showSelectAGif() {
        findViewById<View>(R.id.doneButton).setGone()
        findViewById<MaterialButton>(R.id.selectGifTextView).setVisible()
        findViewById<MaterialButton>(R.id.selectSoundTextView).setGone()
        setCreateColor(cannotProceedColor)
    }

    override fun showSelectASound() {
        findViewById<View>(R.id.doneButton).setGone()
        findViewById<MaterialButton>(R.id.selectGifTextView).setGone()
        findViewById<MaterialButton>(R.id.selectSoundTextView).setVisible()
        setCreateColor(cannotProceedColor)
    }

    /**
     * Done button shown and both prompts hidden, in the proceed colour.
     */
    override fun showCanProceed() {
        findViewById<View>(R.id.doneButton).setVisible()
        findViewById<MaterialButton>(R.id.selectGifTextView).setGone()
        findViewById<MaterialButton>(R.id.selectSoundTextView).setGone()
        setCreateColor(canProceedColor)
    }

    private fun setCreateColor(@ColorInt color: Int) {
    }
}
