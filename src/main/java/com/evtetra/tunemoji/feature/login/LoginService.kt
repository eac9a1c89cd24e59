/*
 * Turns a login token into the signed-in app user: login yields user details, which createAppUser
 * maps to an AppUser. On success the user is identified to analytics, stored through setAppUser
 * and reported with a LoggedIn event. Any error in the chain logs out and resets the stored user
 * to noAppUser.
 */
package com.evtetra.tunemoji.feature.login

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.LoggedIn
import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.FacebookToken
import com.evtetra.tunemoji.model.LoggedInUserDetails
import com.evtetra.tunemoji.model.Token
import com.evtetra.tunemoji.model.noAppUser

import io.reactivex.Single

class LoginService(
    private val login: (Token) -> Single<LoggedInUserDetails>,
    private val logout: () -> Unit,
    private val createAppUser: (LoggedInUserDetails) -> Single<AppUser>,
    private val setAppUser: (AppUser) -> Unit,
    private val analytics: Analytics
) : DataService<Token, AppUser> {

    /**
     * The steps run only when the Single is subscribed, and the success side effects run in the
     * order written, so the user is stored before the LoggedIn event is sent.
     */
    override fun run(parameter: Token): Single<AppUser> = login(parameter)
        .flatMap(createAppUser)
        .doOnSuccess { analytics.identify(it.userId.id) }
        .doOnSuccess(setAppUser)
        .doOnSuccess { sendLoggedIn(parameter, it) }
        .doOnError {
            // Logging out and storing noAppUser keeps a failed login from leaving a partial
            // session behind; the error still reaches the subscriber.
            logout()
            setAppUser(noAppUser)
        }


    private fun sendLoggedIn(token: Token, appUser: AppUser) {
        analytics.sendEvent(LoggedIn(appUser.userId.id))
        analytics.identify(appUser.userId.id)
    }

    /**
     * Compares counts, not names, after dropping public_profile. For example, granted
     * [public_profile, email] leaves 1 of 4, so the result is "some", while an empty list gives
     * "none". Any non-Facebook token gives "does_not_apply".
     */
    private fun permissionsGranted(token: Token): String =
        if (token is FacebookToken) {

            val permissionsRequested = listOf(
                "email",
                "user_friends",
                "user_likes",
                "user_birthday"
            )

            val grantedPermissions = token.grantedPermissions.filter { it != "public_profile" }

            when {
                grantedPermissions.size >= permissionsRequested.size -> "all"
                grantedPermissions.size < permissionsRequested.size && grantedPermissions.isNotEmpty() -> "some"
                else -> "none"
            }
        } else {
            "does_not_apply"
        }
}
