package com.evtetra.tunemoji.feature

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenbeza.Scope
import fenbeza.com.shankandroid.Scoped
import java.io.Closeable
import java.util.UUID

private const val STATE_SCOPE_ID = "STATE_SCOPE_ID"

/**
 * Base of the app's screens that are fragments. Like BaseActivity it owns a Shank scope, so a
 * presenter provided with this scope (the edit profile one) lives as long as the screen, not as
 * long as the activity hosting it.
 */
abstract class BaseFragment : Fragment(), Scoped {
    /**
     * Saved in instance state, so a recreated fragment reuses the same scope and keeps its objects.
     */
    private lateinit var scopeUUID: UUID
    /**
     * Lazy because scopeUUID is assigned only in onCreate. Reading scope earlier throws.
     */
    override val scope: Scope by lazy { Scope.scope(scopeUUID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scopeUUID = savedInstanceState?.getSerializable(STATE_SCOPE_ID) as UUID? ?: UUID.randomUUID()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_SCOPE_ID, scopeUUID)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change destroys the fragment without removing it; the scope is cleared
        // only when the fragment is removed for good or its activity finishes.
        if (isRemoving || activity?.isFinishing == true) scope.clearWithFinalAction { if (it is Closeable) it.close() }
    }
}
