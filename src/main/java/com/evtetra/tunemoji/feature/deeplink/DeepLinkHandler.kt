/*
 * Gathers deep links from an intent's Firebase dynamic link, its data URI and an explicit extra,
 * and merges them into one Observable. Each source is cleared from the intent once read, so
 * handling the same intent again doesn't yield those links twice.
 */
package com.evtetra.tunemoji.feature.deeplink

import android.content.Intent
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.firebase.extensions.single
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.noDeepLink
import com.evtetra.tunemoji.provideRxSchedulers2
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class DeepLinkHandler {

    fun getDeepLinks(intent: Intent): Observable<DeepLink> {
        val firebaseDeepLinks = firebaseDynamicLink(intent)
        val dataDeepLink = intent.data?.let {
            DeepLink(it.toString())
        }
        intent.data = null
        val dataSingleLinkObservable = Observable.just(dataDeepLink ?: noDeepLink)
        val explicitDeepLinkObservable = Observable.just(intent.getSerializableExtraAs(EXTRA_DEEP_LINK, noDeepLink))
        intent.removeExtra(EXTRA_DEEP_LINK)
        // distinct keeps two absent sources that both give noDeepLink from emitting it twice.
        return Observable.merge(firebaseDeepLinks, dataSingleLinkObservable, explicitDeepLinkObservable)
                .distinct()
    }

    private fun firebaseDynamicLink(intent: Intent): Observable<DeepLink> =
            FirebaseDynamicLinks.getInstance().run {
                getDynamicLink(intent)
            }
                    .single(provideRxSchedulers2().main)
                    .map { pendingDynamicLinkData ->
                        DeepLink(pendingDynamicLinkData.link?.toString().orEmpty()).also {
                            intent.data = null
                            intent.removeExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
                        }
                    }
                    .toObservable()
                    .onErrorResumeNext(Function<Throwable, ObservableSource<out DeepLink>> { Observable.empty<DeepLink>() })
}
