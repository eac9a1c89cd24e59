/*
 * Card view that acts as the profile presenter's view, attaching to it when added to a window and
 * detaching when removed. Each show method looks up its child by id on every call and writes a
 * photo, a name or a formatted count into it.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.asHumanReadable
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.model.Image

class ProfileView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), ProfilePresenter.View {

	/**
	 * Created on first access and then kept, so repeated window attach and detach cycles reuse one
	 * presenter per view instance.
	 */
	private val presenter by lazy { provideProfilePresenter() }

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		// Attachment runs through doNotInEditMode, while detach below is called unconditionally.
		doNotInEditMode {
			presenter.attach(this)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()

		presenter.detach(this)
	}

	override fun showPhoto(photo: Image) {
		val photoImageView: ImageView = findViewById(R.id.photoImageView)
		photoImageView.load(photo)
	}

	override fun showName(name: String) {
		val nameTextView: TextView = findViewById(R.id.nameTextView)
		nameTextView.text = name
	}

	override fun showLikeCount(likeCount: Long) {
		val likeTextView: TextView = findViewById(R.id.likesTextView)
		// The Long count is converted with asHumanReadable rather than toString before display.
		likeTextView.text = likeCount.asHumanReadable()
	}

	override fun showUploadCount(uploadCount: Long) {
		val uploadTextView: TextView = findViewById(R.id.uploadsTextView)
		uploadTextView.text = uploadCount.asHumanReadable()
	}
}
