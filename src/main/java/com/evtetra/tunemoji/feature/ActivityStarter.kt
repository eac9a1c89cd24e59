/*
 * Builds an Intent through chained calls, each returning the same ActivityStarter, then launches
 * it from the given context. Transition helpers build ActivityOptionsCompat only when the context
 * is an Activity, and successive ones merge into options, which start and startForResult pass as a
 * bundle. A non-Activity context can still start, with FLAG_ACTIVITY_NEW_TASK added and no
 * options, but cannot start for a result.
 */
package com.evtetra.tunemoji.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.evtetra.tunemoji.extension.isActivity
import com.evtetra.tunemoji.extension.toBaseActivity
import java.io.Serializable
import kotlin.reflect.KClass

class ActivityStarter(val context: Context, val intent: Intent) {
    constructor(context: Context, activityClass: KClass<out BaseActivity>) :
        this(context, Intent(context, activityClass.java)) {
    }

    /**
     * Stays null until a transition helper runs, so start and startForResult then pass a null
     * options bundle.
     */
    var options: ActivityOptionsCompat? = null

    fun data(data: Uri) = apply { intent.data = data }
    fun extra(name: String, value: String?) = apply { intent.putExtra(name, value) }
    fun extra(name: String, value: Serializable?) = apply { intent.putExtra(name, value) }
    /**
     * The list is converted to an array before it is stored, so a null list stores a null extra.
     */
    fun extra(name: String, value: List<Serializable?>?) =
        apply { intent.putExtra(name, value?.toTypedArray()) }
    fun addFlags(flags: Int) = apply { intent.addFlags(flags) }
    fun action(action: String) = apply { intent.action = action }
    fun addCategories(vararg category: String) = apply { category.forEach { intent.addCategory(it) } }
    fun addExtras(intent: Intent) = apply { this.intent.putExtras(intent) }
    /**
     * Forwards the calling Activity's extras and data to the new intent; the data is overwritten
     * even when the caller's is null, and nothing happens for a non-Activity context.
     */
    fun  addContextExtrasAndData() = apply {
        if (context is Activity) {
            addExtras(context.intent)
            this.intent.data = context.intent.data
        }
    }
    fun enableTransition(vararg sharedViews: View) = apply {
        if (!context.isActivity()) return@apply
        val pairs = Array(sharedViews.size) { i ->
            Pair(sharedViews[i], sharedViews[i].transitionName)
        }
        applyOptions(ActivityOptionsCompat.makeSceneTransitionAnimation(context.toBaseActivity(), *pairs))
    }
    fun enableRevealTransition(sourceView: View) = apply {
        if (!context.isActivity()) return@apply
        // The reveal starts from the source view's full bounds, from its own top-left corner to
        // its current width and height.
        applyOptions(ActivityOptionsCompat.makeClipRevealAnimation(sourceView, 0, 0, sourceView.width, sourceView.height))
    }
    fun enableScaleUpTransition(sourceView: View) = apply {
        if (!context.isActivity()) return@apply
        applyOptions(ActivityOptionsCompat.makeScaleUpAnimation(sourceView, 0, 0, sourceView.measuredWidth, sourceView.measuredHeight))
    }
    fun start() {
        if (context.isActivity()) {
            ActivityCompat.startActivity(context.toBaseActivity(), intent, options?.toBundle())
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    fun startForResult(requestCode: Int) {
        if (context.isActivity()) {
            ActivityCompat.startActivityForResult(context.toBaseActivity(), intent, requestCode, options?.toBundle())
        } else {
            throw IllegalArgumentException("Context must be an Activity, when starting for result.")
        }
    }

    // Merges the new options into any existing ones, or takes them as they are
    private fun applyOptions(extraOptions: ActivityOptionsCompat?) {
        // For example, enableTransition followed by enableRevealTransition keeps the
        // scene-transition options object and updates it with the reveal options.
        options = options?.apply { extraOptions?.let(this::update) } ?: extraOptions
    }
}
