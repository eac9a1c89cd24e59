/*
 * On each refresh of the Firebase instance ID token, reads the new token and hands it to the
 * Facebook app events logger as the push notifications registration id.
 */
package com.evtetra.tunemoji.firebase

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class AppFirebaseInstanceIdService: FirebaseInstanceIdService() {

    public override fun onTokenRefresh() {
        super.onTokenRefresh()

        val refreshedToken = FirebaseInstanceId.getInstance().token
        AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken)

    }
}
