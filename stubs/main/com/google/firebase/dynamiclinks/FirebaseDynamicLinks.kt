// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), written from
// the app's calls. No link service: only a link carried in the intent's dynamic-link extra is found.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseDynamicLinks private constructor() {

    /** The task's result is null when the intent carries no dynamic link. */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData> {
        val link = intent?.getStringExtra(EXTRA_DYNAMIC_LINK_DATA)
        return Tasks.forResult(link?.let { PendingDynamicLinkData(Uri.parse(it)) })
    }

    companion object {
        private const val EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks =
            FirebaseApp.getInstance().service(FirebaseDynamicLinks::class.java) { FirebaseDynamicLinks() }
    }
}

class PendingDynamicLinkData(val link: Uri?)
