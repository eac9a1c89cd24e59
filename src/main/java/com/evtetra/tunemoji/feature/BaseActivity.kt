/*
 * Base for the app's activities: paints the window background from the theme, routes the hardware
 * volume keys to the music stream, and sends StopPlayback on the event bus whenever the activity
 * pauses. Each instance owns a Scope keyed by a UUID saved in the instance state, so a recreated
 * activity reuses the same scope, which is cleared only when the activity is finishing.
 */
package com.evtetra.tunemoji.feature

import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.fenbeza.Scope
import fenbeza.com.shankandroid.Scoped
import java.io.Closeable
import java.util.UUID

private const val STATE_SCOPE_ID = "STATE_SCOPE_ID"

abstract class BaseActivity : AppCompatActivity(), Scoped, PermissionActivity {
    private lateinit var scopeUUID: UUID
    /**
     * Lazy because scopeUUID is assigned only in onCreate; reading scope earlier fails on the
     * uninitialised lateinit.
     */
    override val scope: Scope by lazy { Scope.scope(scopeUUID) }
    private var permissionsResultHandler: ((Int, Array<String>, IntArray) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(getColorFromTheme(this, R.attr.colorBackgroundWindow)))
        scopeUUID = savedInstanceState?.getSerializable(STATE_SCOPE_ID) as UUID? ?: UUID.randomUUID()
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onPause() {
        super.onPause()
        provideEventBus().send(StopPlayback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsResultHandler?.invoke(requestCode, permissions, grantResults)
    }

    /**
     * Only one handler is kept; registering again replaces the previous one.
     */
    override fun registerPermissionsResultHandler(handler: (requestCode: Int, permissions: Array<String>, grantResults: IntArray) -> Unit) {
        permissionsResultHandler = handler
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_SCOPE_ID, scopeUUID)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped on configuration changes so the scope survives recreation; finalAction is handed
        // to the clear.
        if (isFinishing) scope.clearWithFinalAction { finalAction(it) }
    }

    protected open val finalAction: (Any) -> Unit = { if(it is Closeable) it.close() }
}
