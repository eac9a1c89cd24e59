/*
 * Hosts the main screen and serves as the view for both the main and deep-link presenters, which
 * are attached in onCreate and detached in onDestroy. The presenter sets the clear-on-back flags
 * and listens on the matching relays. Back presses then turn into clear events, so one step of
 * state is undone per press before the activity itself goes back.
 */
package com.evtetra.tunemoji.feature.main

import android.os.Bundle
import android.view.View
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.feature.clips.dismissClipContentViewIfVisible
import com.evtetra.tunemoji.feature.clips.startClipContentView
import com.evtetra.tunemoji.feature.creator.startCreatorActivityForResult
import com.evtetra.tunemoji.feature.deeplink.DeepLinkHandler
import com.evtetra.tunemoji.feature.deeplink.DeepLinkPresenter
import com.evtetra.tunemoji.feature.deeplink.provideDeepLinkPresenter
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.LoginDestination
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class MainActivity : BaseActivity(), MainPresenter.View, DeepLinkPresenter.View {

    /**
     * Both presenters are resolved lazily on first use, which happens in onCreate after
     * setContentView.
     */
    private val mainPresenter by lazy { provideMainPresenter() }
    private val deepLinkPresenter by lazy { provideDeepLinkPresenter() }

    /**
     * PublishRelay sends only to current subscribers and does not replay, so a press made before
     * the presenter subscribes is lost.
     */
    private val queryClearsRelay by lazy { PublishRelay.create<Unit>() }
    private val selectedImageTagClearsRelay by lazy { PublishRelay.create<Unit>() }
    private val selectedClipContentClearsRelay by lazy { PublishRelay.create<Unit>() }
    private val deepLinkHandler by lazy { DeepLinkHandler() }

    /**
     * All flags start false, so the back button behaves normally until the presenter sets a flag.
     */
    private var shouldClearQuery = false
    private var shouldClearSelectedImageTag = false
    private var shouldClearSelectedClipContent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_home2)

        mainPresenter.attach(this)
        deepLinkPresenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        mainPresenter.detach(this)
        deepLinkPresenter.detach(this)
    }

    override fun onBackPressed() {
        // The press reaches the flags only when the dismiss call returns false.
        if (!dismissClipContentViewIfVisible(this)) {
            when {
                // Only the first true flag fires per press, in the order tag, then query, then
                // clip content. A flag stays set until the presenter clears it, so when tag and
                // query are both set, query is reached only after the tag flag is turned off.
                shouldClearSelectedImageTag -> selectedImageTagClearsRelay.accept(Unit)

                shouldClearQuery -> queryClearsRelay.accept(Unit)

                shouldClearSelectedClipContent -> selectedClipContentClearsRelay.accept(Unit)

                else -> super.onBackPressed()
            }
        }
    }

    /**
     * Deep links are read from whatever intent the activity holds when the presenter asks.
     */
    override fun deepLinks(): Observable<DeepLink> = deepLinkHandler.getDeepLinks(intent)
    override fun displayClipContent(clipContent: ClipContent) {
        val parent = findViewById<View>(android.R.id.content)
        startClipContentView(parent, clipContent)
    }

    override fun queryClears(): Observable<Unit> =
        queryClearsRelay

    override fun selectedImageTagClears(): Observable<Unit> =
        selectedImageTagClearsRelay

    override fun selectedClipContentClears(): Observable<Unit> =
        selectedClipContentClearsRelay

    override fun setShouldClearQueryOnBack(shouldClearQuery: Boolean) {
        this.shouldClearQuery = shouldClearQuery
    }

    override fun setShouldClearSelectedImageTagOnBack(clearSelectedImageTagOnBack: Boolean) {
        shouldClearSelectedImageTag = clearSelectedImageTagOnBack
    }

    override fun setShouldClearSelectedClipContent(clearSelectedClipContent: Boolean) {
        shouldClearSelectedClipContent = clearSelectedClipContent
    }

    override fun displayCreate() {
        startCreatorActivityForResult(this, 1)
    }

    override fun displayLogin(loginDestination: LoginDestination) {
        startLoginActivity(this, loginDestination)
    }

}
