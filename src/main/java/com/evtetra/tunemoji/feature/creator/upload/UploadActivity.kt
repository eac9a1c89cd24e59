/*
 * Shows a loading animation while a presenter uploads the clip passed in the launching intent,
 * then returns the new clip id to the caller or shows the error. The presenter is built lazily
 * from the intent extra when onCreate first uses it. It is attached in onCreate and detached in
 * onDestroy, and it reports back through close, showSuccess and showError.
 */
package com.evtetra.tunemoji.feature.creator.upload

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.model.ResourceGif

class UploadActivity : BaseActivity(), UploadPresenter.View {

    private val presenter: UploadPresenter by lazy {
        // The extra must be present, which startUploadActivity ensures; without it the !! throws.
        provideUploadPresenter(intent.getSerializableExtraAs(EXTRA_UPLOAD)!!)
    }
    private val errorDisplayer by lazy { ErrorDisplayer(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        findViewById<ImageView>(R.id.loadingImageView).load(ResourceGif(R.drawable.loading), ImageLoader.Transform.NONE)
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach(this)
    }

    override fun close() {
        finish()
    }

    override fun showSuccess(clipId: String) {
        // Sets RESULT_OK with the clip id before finishing so the caller receives it.
        setResult(RESULT_OK, Intent().apply { putExtra("clipId", clipId) })
        close()
    }

    override fun showError(throwable: Throwable) {
        errorDisplayer.show(throwable)
    }

}
