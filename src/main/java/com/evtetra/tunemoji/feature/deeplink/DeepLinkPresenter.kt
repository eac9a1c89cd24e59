/*
 * Routes deep links from the view: clip links load that clip and show it, and create links show
 * the creator if the user is logged in with an account, otherwise a login screen aimed at create.
 * Each link is checked against the clip pattern first, then the create pattern, and links that
 * match neither are ignored. All subscriptions end when the view detaches.
 */
package com.evtetra.tunemoji.feature.deeplink

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.ContentContext
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.DeepLinkContentTag
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.noClip
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Single

class DeepLinkPresenter(
    private val getClip: (ClipId) -> Single<Clip>,
    private val getAppUser: () -> Single<AppUser>,
    private val schedulers: RxSchedulers
) : Presenter<DeepLinkPresenter.View>() {

    // Web links (the app's own share URL, BusinessConstants.CLIP_SHARE_BASE_URL) and app clip
    // links; the last group holds the clip id.
    private val clipRegex = Regex("""(?:https?://(?:www\.)?clips?-?share.example/clips/|tunemoji://clip\?id=)(.[^?/]+)(?:[/?].*)?""")
    /**
     * matches() must cover the whole link, so a create link only passes with an optional trailing
     * slash and nothing after it.
     */
    private val createRegex = Regex("""(?:https?://(?:www\.)?clips?-?share.example/create/?|tunemoji://create)""")

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        view.deepLinks().subscribeUntilDetached {
            if (it.link.matches(clipRegex)) {
                displayClip(view, clipRegex.find(it.link)?.groupValues?.last())
            } else if (it.link.matches(createRegex)) {
                // The user is fetched again for each create link, so the login check reflects the
                // current account.
                getAppUser().subscribeUntilDetached {
                    if (it.isLoggedInWithAccount) {
                        view.displayCreate()
                    } else {
                        view.displayLogin(CreateLoginDestination)
                    }
                }
            }
        }
    }

    private fun displayClip(view: View, clipId: String?) {
        // A null or blank id is dropped with no request and no view call.
        if (clipId.isNullOrBlank()) return

        getClip(ClipId(clipId))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .onErrorReturnItem(noClip)
            .subscribeUntilDetached {
                // A failed fetch is turned into noClip, so it shows nothing instead of ending the
                // stream. A clip found is wrapped with the DeepLinkContentTag and 0 as its
                // context.
                if (it != noClip) view.displayClipContent(ClipContent(it, ContentContext(setOf(DeepLinkContentTag), 0)))
            }
    }

    interface View : Presenter.View {

        fun deepLinks(): Observable<DeepLink>

        fun displayClipContent(clipContent: ClipContent)

        fun displayCreate()

        fun displayLogin(loginDestination: LoginDestination)
    }
}
