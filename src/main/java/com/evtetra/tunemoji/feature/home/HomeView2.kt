/*
 * Implements the home screen as the View of HomePresenter, built on a ConstraintLayout. Once its
 * children have real heights, it adds top padding to contentsView equal to the query and tag bar
 * heights. It also hooks two scroll listeners onto contentsView. The presenter is attached and
 * detached together with the window. Clicks on the create button and the expand/collapse states
 * produced while scrolling flow to the presenter, which answers with button states to show or with
 * navigation to the creator or login screens.
 */
package com.evtetra.tunemoji.feature.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.feature.ExpandCollapseScrollListener
import com.evtetra.tunemoji.feature.QuickReturnScrollListener
import com.evtetra.tunemoji.feature.content.ContentsView
import com.evtetra.tunemoji.feature.creator.startCreatorActivityForResult
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.feature.profile.ProfileBadgeView
import com.evtetra.tunemoji.feature.search.QueryView
import com.evtetra.tunemoji.feature.tags.ImageTagsView2
import com.evtetra.tunemoji.model.LoginDestination
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class HomeView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    HomePresenter.View {

    /**
     * Created lazily, so provideHomePresenter runs only when onAttachedToWindow first reaches it,
     * and only outside edit mode.
     */
    private val presenter: HomePresenter by lazy { provideHomePresenter() }

    /**
     * One shared instance: the same object is registered on contentsView as a scroll listener and
     * is the source returned by createButtonStates, so the states the presenter receives come from
     * the list's actual scrolling.
     */
    private val expandCollapseScrollListener: ExpandCollapseScrollListener by lazy {
        ExpandCollapseScrollListener()
    }

    init {
        // Child heights are 0 until the first layout pass, so the padding can only be computed now
        // if a layout has already finished and none is pending.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            // すでにレイアウト済みなので，すぐに padding とスクロールリスナーを設定する
            findViewById<ContentsView>(R.id.contentsView)
                .addPaddingTop(findViewById<QueryView>(R.id.queryView).height + findViewById<ImageTagsView2>(R.id.imageTagsView2).height)

            // The quick-return listener receives the query view, tag view and profile badge view
            // it works on while the list scrolls.
            findViewById<ContentsView>(R.id.contentsView)
                .addOnScrollListener(
                    QuickReturnScrollListener(
                        findViewById<QueryView>(R.id.queryView),
                        findViewById<ImageTagsView2>(R.id.imageTagsView2),
                        findViewById<ProfileBadgeView>(R.id.profileBadgeView)
                    )
                )
            findViewById<ContentsView>(R.id.contentsView)
                .addOnScrollListener(expandCollapseScrollListener)
        } else {
            // まだレイアウトされていないので，Viewの高さが確定する最初のレイアウト後に一度だけ設定する
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the setup runs once; otherwise every later layout pass
                    // would add the padding again (for example 88 becoming 176) and register
                    // duplicate scroll listeners.
                    v.removeOnLayoutChangeListener(this)
                    // Padding is the sum of the two bar heights, for example 48 px for the query
                    // view plus 40 px for the tags gives 88 px of top padding.
                    findViewById<ContentsView>(R.id.contentsView)
                        .addPaddingTop(findViewById<QueryView>(R.id.queryView).height + findViewById<ImageTagsView2>(R.id.imageTagsView2).height)

                    findViewById<ContentsView>(R.id.contentsView)
                        .addOnScrollListener(
                            QuickReturnScrollListener(
                                findViewById<QueryView>(R.id.queryView),
                                findViewById<ImageTagsView2>(R.id.imageTagsView2),
                                findViewById<ProfileBadgeView>(R.id.profileBadgeView)
                            )
                        )
                    findViewById<ContentsView>(R.id.contentsView)
                        .addOnScrollListener(expandCollapseScrollListener)
                }
            })
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach and detach are paired with window attachment so the presenter's subscriptions end
        // when the view leaves the window.
        doNotInEditMode { presenter.attach(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }

    /**
     * Each tap on the expandable create button emits one Unit, which the presenter treats as a
     * create request.
     */
    override fun createRequests(): Observable<Unit> =
        findViewById<ExpandableCreateButton>(R.id.expandableCreateButton).clicks()

    override fun createButtonStates(): Observable<HomePresenter.CreateButtonState> =
        expandCollapseScrollListener.states()

    override fun showCreateButtonState(createButtonState: HomePresenter.CreateButtonState) {
        findViewById<ExpandableCreateButton>(R.id.expandableCreateButton)
            .setCreateButtonState(createButtonState)
    }

    override fun displayCreate() {
        // Launches the creator screen for a result with request code 1.
        startCreatorActivityForResult(context, 1)
    }

    override fun displayLogin(loginDestination: LoginDestination) {
        startLoginActivity(context, loginDestination)
    }
}
