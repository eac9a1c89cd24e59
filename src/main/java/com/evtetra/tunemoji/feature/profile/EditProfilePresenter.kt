package com.evtetra.tunemoji.feature.profile

import com.evtetra.tunemoji.extension.errors
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.Error
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.UpdateProfile
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserProfile
import com.evtetra.tunemoji.model.WorkState
import com.evtetra.tunemoji.model.isCompletedSuccessfully
import com.evtetra.tunemoji.model.isFailed
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.views.ErrorView
import com.mvcoding.mvp.views.LoadingView
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class EditProfilePresenter(private val cacheDir: File,
                           private val getAuthentication: () -> Observable<Authentication>,
                           private val getAppUser: (String) -> Observable<User>,
                           private val getProfile: (String) -> Observable<UserProfile>,
                           private val updateProfile: (UpdateProfile) -> Observable<List<WorkState>>,
                           private val schedulers: RxSchedulers) : Presenter<EditProfilePresenter.View>() {

    /**
     * Null means the field has not been edited. Save enabling and the fallback to stored values
     * both depend on that.
     */
    private var photoFile: File? = null
    private var username: String? = null
    private var bio: String? = null

    /**
     * The stored values last shown. Showing them echoes back through the text changes, so a field
     * that holds its stored value counts as not edited.
     */
    private var shown: UserProfile? = null

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // All edits start null, so this disables save until something changes.
        updateSaveState(view)

        view.photoChanges()
                .observeOn(schedulers.io)
                .map {
                    // Copy the chosen picture into the cache so it can be uploaded later
                    val newPhotoFile = File(cacheDir, "new_profile_picture_${System.currentTimeMillis()}")

                    // The timestamp gives every pick its own file. The copy runs on the io
                    // scheduler; use closes both streams.
                    it.use { input -> FileOutputStream(newPhotoFile).use { out -> input.copyTo(out) } }

                    newPhotoFile
                }
                .observeOn(schedulers.main)
                .doOnNext { photoFile = it }
                .subscribeUntilDetached {
                    // The cached copy is shown, not the original stream, which has already been
                    // read.
                    view.showPhoto(UriImage(it.absolutePath))
                    updateSaveState(view)
                }

        view.usernameChanges()
                .doOnNext { username = it }
                .subscribeUntilDetached { updateSaveState(view) }

        view.bioChanges()
                .doOnNext { bio = it }
                .subscribeUntilDetached { updateSaveState(view) }

        // distinctUntilChanged restarts the profile stream only when the user id changes, not on
        // every user update.
        getAuthentication()
                .switchMap { getAppUser(it.userId) }
                .subscribeOn(schedulers.io)
                .map { it.userId }
                .distinctUntilChanged()
                .switchMap { getProfile(it) }
                .observeOn(schedulers.main)
                .subscribeUntilDetached {
                    shown = it
                    // Local edits take precedence over stored values, so a repository emission
                    // never overwrites what the user has typed.
                    view.showPhoto(photoFile?.let { file -> UriImage(file.absolutePath) } ?: it.user.photo)
                    view.showUsername(username ?: it.user.username)
                    view.showBio(bio ?: it.profile.bio)
                }

        // switchMap drops an in-flight update when a new save request arrives. Each request reads
        // the user once: the saved profile updates the stored user, which must not save again.
        view.saveRequests()
                .doOnNext { view.showLoading() }
                .observeOn(schedulers.io)
                .switchMap { getAuthentication().take(1) }
                .switchMap { getAppUser(it.userId).take(1) }
                .map { UpdateProfile(it.userId, photoFile, username, bio) }
                .switchMap { updateProfile(it) }
                .observeOn(schedulers.main)
                .subscribeUntilDetached { workStates ->
                    if (workStates.isCompletedSuccessfully()) {
                        view.showSuccess()
                    } else if (workStates.isFailed()) {
                        view.hideLoading()
                        workStates.errors.forEach(view::showError)
                    }
                }

        view.changePhotoRequests().subscribeUntilDetached { view.displayPhotoChooser() }
    }

    // Saving needs a change, a non-empty username of at most 25 characters and a bio of at most 160 characters
    private fun updateSaveState(view: View) {
        // The && group binds before the || terms. A null username counts as empty, so a photo-only
        // change stays disabled until usernameChanges emits text (showing the stored username
        // does). Example: 26 characters disables save.
        if (photoFile == null && (username ?: shown?.user?.username) == shown?.user?.username && (bio ?: shown?.profile?.bio) == shown?.profile?.bio || username.orEmpty().isEmpty() || username.orEmpty().length > 25 || bio.orEmpty().length > 160) view.disableSave()
        else view.enableSave()
    }

    interface View: Presenter.View, LoadingView, ErrorView<Error> {

        fun photoChanges(): Observable<InputStream>

        fun usernameChanges(): Observable<String>

        fun bioChanges(): Observable<String>

        fun saveRequests(): Observable<Unit>

        fun changePhotoRequests(): Observable<Unit>

        fun enableSave()

        fun disableSave()

        fun showPhoto(photo: Image)

        fun showUsername(username: String)

        fun showBio(bio: String)

        fun displayPhotoChooser()

        fun showSuccess()

    }

}
