/*
 * A FrameLayout that acts as the presenter's View for one clip: it shows that clip's send options
 * in a horizontal list and a card that asks for contacts permission, and it passes permission
 * requests to the Android permission helper. initialize must run before the view is attached to a
 * window, because onAttachedToWindow uses the presenter that initialize creates. The presenter is
 * attached and detached with the window lifecycle. Taps on the permission card reach the presenter
 * as a stream.
 */
package com.evtetra.tunemoji.feature.send

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.BaseClickableAdapter
import com.evtetra.tunemoji.feature.ClickableViewHolder
import com.evtetra.tunemoji.feature.permissions.provideAndroidPermissions
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Permission
import com.evtetra.tunemoji.model.PermissionResult
import com.evtetra.tunemoji.model.UserSendOption
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class UserSendOptionsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UserSendOptionsPresenter.View {

  /**
   * Set only in initialize; reading it before that throws UninitializedPropertyAccessException.
   */
  private lateinit var presenter: UserSendOptionsPresenter
  private val androidPermissions by lazy { provideAndroidPermissions() }

  private lateinit var adapter: UserSendOptionsAdapter

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Sets a horizontal, non-reversed layout manager as soon as the children are inflated, before
    // any adapter is set.
    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
  }

  fun initialize(clipContent: ClipContent) {
    // Each call replaces the presenter and adapter, and every item is bound with this clipContent.
    presenter = provideUserSendOptionsPresenter(clipContent)
    adapter = UserSendOptionsAdapter(clipContent)
    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The presenter is attached only through doNotInEditMode, so that extension decides when this
    // runs.
    doNotInEditMode {
      presenter.attach(this)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    doNotInEditMode {
      // Mirrors the attach in onAttachedToWindow, so the presenter's attach and detach calls come
      // in pairs.
      presenter.detach(this)
    }
  }

  override fun showUserSendOptions(userSendOptions: List<UserSendOption>) {
    adapter.setItems(userSendOptions)
  }

  /**
   * Each tap on the permission card becomes one Unit emission that the presenter can subscribe to.
   */
  override fun askContactsPermissionRequests(): Observable<Unit> =
    findViewById<CardView>(R.id.requestPermissionCardView).clicks()

  override fun showAskForContactsPermission() {
    findViewById<CardView>(R.id.requestPermissionCardView).setVisible()
  }

  override fun hideAskForContactsPermission() {
    // Here the card is set gone, while hide() sets the whole view invisible instead.
    findViewById<CardView>(R.id.requestPermissionCardView).setGone()
  }

  /**
   * The permission helper is created lazily on first use, here or in any other access.
   */
  override fun getPermissions(permissions: List<Permission>): Single<List<PermissionResult>> =
    androidPermissions.requestPermissions(permissions)

  private class UserSendOptionsAdapter(private val clipContent: ClipContent)
    : BaseClickableAdapter<UserSendOption, ClickableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, clickSubject: PublishSubject<Pair<View, Int>>) =
      ClickableViewHolder(parent.inflate(R.layout.item_view_user_send_option), clickSubject)

    override fun onBindViewHolder(holder: ClickableViewHolder, position: Int) {
      (holder.view as UserSendOptionItemView).initialize(getItem(position), clipContent)
    }
  }

  override fun show() {
    setVisible()
  }

  override fun hide() {
    setInvisible()
  }
}
