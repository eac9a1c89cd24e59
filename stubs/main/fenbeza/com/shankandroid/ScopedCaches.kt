// Stub: a small replacement of the outside shankandroid library (Shank's Android helpers), written
// from this app's callers; it holds only what they call.
@file:JvmName("ScopedCaches")

package fenbeza.com.shankandroid

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.fenbeza.Scope
import com.fenbeza.ScopedCache
import com.fenbeza.Shank

/**
 * The scope of the Scoped activity this view is shown in. The view's context may wrap the
 * activity (a theme wrapper, for example), so wrappers are unwrapped until it is found.
 */
val View.activityScope: Scope
    get() = context.scoped().scope

val View.withActivityScope: ScopedCache
    @JvmName("withActivityScope") get() = Shank.with(activityScope)

fun View.getWithActivityScope(): ScopedCache = withActivityScope

/**
 * The cache of this activity's scope; the activity must be Scoped.
 */
val Activity.withThisScope: ScopedCache
    @JvmName("withThisScope") get() = (this as Scoped).getWithThisScope()

@JvmName("getWithThisActivityScope")
fun <T : Activity> T.getWithThisScope(): ScopedCache = withThisScope

fun getWithThisScope(activity: Activity): ScopedCache = activity.withThisScope

fun Scoped.getWithThisScope(): ScopedCache = Shank.with(scope)

private tailrec fun Context.scoped(): Scoped = when (this) {
    is Scoped -> this
    is ContextWrapper -> baseContext.scoped()
    else -> throw IllegalStateException("$this is not inside a Scoped activity")
}
