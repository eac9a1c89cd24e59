/*
 * Turns errors into messages for the user. Raw throwables are reported to Crashlytics, logged and
 * shown as a generic toast. Values of either Error model are mapped to a localized string and
 * toasted. showResolvable shows an indefinite snackbar with a retry action and returns a Single
 * that emits POSITIVE when it is tapped. Only a Context is needed, and it can come from a view or
 * a fragment.
 */
package com.evtetra.tunemoji.feature

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.crashlytics.android.Crashlytics
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.LoginError
import com.evtetra.tunemoji.data.models.PagingNetworkError
import com.evtetra.tunemoji.data.models.RefreshNetworkError
import com.evtetra.tunemoji.model.UnsafeProfilePictureError
import com.evtetra.tunemoji.model.UsernameAlreadyExistsError
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.views.ErrorResolution
import io.reactivex.Single

class ErrorDisplayer(private val context: Context) {

    constructor(view: View) : this(view.context)

    /**
     * The !! throws if the fragment has no context, so build this only while the fragment is
     * attached.
     */
    constructor(fragment: Fragment) : this(fragment.context!!)

    fun show(throwable: Throwable) {
        // Only this overload reports to Crashlytics; the typed-error overloads just log and toast.
        Crashlytics.getInstance().core.logException(throwable)

        Log.w(TAG, "Handled error", throwable)
        Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show()
    }


    fun show(error: com.evtetra.tunemoji.model.Error) {
        // This when is an expression with no else branch, so any new subtype of this Error must
        // get a branch here before the code compiles.
        val errorString = when (error) {
            com.evtetra.tunemoji.model.UnknownError -> context.getString(R.string.error_unknown)
            UsernameAlreadyExistsError -> context.getString(R.string.error_username_already_exists)
            UnsafeProfilePictureError -> context.getString(R.string.error_picture_not_allowed)
        }

        Log.w(TAG, "Handled error - $errorString")
        Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show()
    }

    fun show(error: com.evtetra.tunemoji.data.models.Error) {
        // NoError maps to an empty string, which still goes through the log and toast below.
        val errorString = when (error) {
            is com.evtetra.tunemoji.data.models.NoError -> ""

            is com.evtetra.tunemoji.data.models.UnknownError -> context.getString(R.string.error_unknown)

            is com.evtetra.tunemoji.data.models.NetworkError -> context.getString(R.string.error_network)

            is LoginError -> context.getString(R.string.error_login)

            is RefreshNetworkError -> context.getString(R.string.error_network)

            is PagingNetworkError -> context.getString(R.string.error_network)
        }

        Log.w(TAG, "Handled error - $errorString")
        Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show()
    }

    fun showResolvable(container: View, error: Throwable): Single<ErrorResolution> {
        Log.w(TAG, "Handled error", error)

        // A PublishRelay never errors or completes, so if the snackbar is dismissed without a tap,
        // the returned Single never emits.
        val errorResolution = PublishRelay.create<ErrorResolution>()
        val snackbar = Snackbar.make(container, R.string.error_unknown, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.retry) {
            errorResolution.accept(ErrorResolution.POSITIVE)
        }
        snackbar.show()

        // Taps made before the caller subscribes are lost; firstOrError takes the first tap after
        // subscribing and then disposes.
        return errorResolution.firstOrError()
    }

    private companion object {

        const val TAG = "ErrorDisplayer"
    }
}
