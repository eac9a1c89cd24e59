/*
 * Implements the edit-profile screen as a passive view for its presenter: clicks, text edits and
 * picked images are exposed as observables, and the presenter drives the UI through the show,
 * hide, enable and disable methods. The presenter is obtained in onCreate and attached and
 * detached around resume by the extension call. Picking a photo runs from displayPhotoChooser
 * through the system picker to onActivityResult, which pushes the Uri into a relay that
 * photoChanges reads.
 */
package com.evtetra.tunemoji.feature.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.loadProfilePicture
import com.evtetra.tunemoji.extension.setTextIfChanged
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.autoAttachDetachOnResume
import com.evtetra.tunemoji.feature.BaseFragment
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.model.Error
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.provideRxSchedulers2
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import kotlinx.android.synthetic.main.edit_profile_fragment.*
import java.io.InputStream

fun editProfileFragment() = EditProfileFragment()

/**
 * Request code that ties the picker started in displayPhotoChooser to the result checked in
 * onActivityResult.
 */
private const val REQUEST_IMAGE = 1

class EditProfileFragment : BaseFragment(), EditProfilePresenter.View {

    private val errorDisplayer by lazy { ErrorDisplayer(this) }

    /**
     * A behavior relay keeps the last picked Uri and replays it to each new subscriber, so a pick
     * that arrives while nothing is subscribed is still delivered later.
     */
    private val imageUriRelay: BehaviorRelay<Uri> by lazy { BehaviorRelay.create<Uri>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        provideEditProfilePresenter().autoAttachDetachOnResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored, and a result carrying no Uri is
        // dropped.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            data?.data?.let {
                imageUriRelay.accept(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.edit_profile_fragment, container, false)

    override fun changePhotoRequests(): Observable<Unit> =
            RxView.clicks(photoImageView).map(VoidToUnit)

    /**
     * The stream is opened on the io scheduler to keep content resolver work off the main thread;
     * context!! throws if a Uri is emitted after the fragment detaches.
     */
    override fun photoChanges(): Observable<InputStream> =
            imageUriRelay
                    .observeOn(provideRxSchedulers2().io)
                    .map { context!!.contentResolver.openInputStream(it) }

    /**
     * Text changes emit the current text on subscribe, so skipping it keeps the presenter from
     * seeing the existing field content as an edit.
     */
    override fun usernameChanges(): Observable<String> =
            RxTextView.textChanges(usernameEditText)
                    .skipInitialValue()
                    .map { it.toString() }

    override fun bioChanges(): Observable<String> =
            RxTextView.textChanges(bioEditText)
                    .skipInitialValue()
                    .map { it.toString() }

    override fun saveRequests(): Observable<Unit> =
            RxView.clicks(saveButton).map(VoidToUnit)

    override fun showPhoto(photo: Image) {
        photoImageView.loadProfilePicture(photo)
    }

    override fun showUsername(username: String) {
        usernameEditText.setTextIfChanged(username)
    }

    override fun showBio(bio: String) {
        bioEditText.setTextIfChanged(bio)
    }

    override fun showSuccess() {
        // Saving leaves the screen by popping this fragment off the navigation back stack.
        findNavController().popBackStack()
    }

    override fun hideLoading() {
        progressView.setGone()
    }

    /**
     * Showing the loader also hides the keyboard.
     */
    override fun showLoading() {
        progressView.setVisible()
        progressView.hideKeyboard()
    }

    override fun displayPhotoChooser() {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            startActivityForResult(this, REQUEST_IMAGE)
        }
    }

    override fun showError(error: Error) {
        errorDisplayer.show(error)
    }

    override fun enableSave() {
        saveButton.isEnabled = true
    }

    override fun disableSave() {
        saveButton.isEnabled = false
    }
}
