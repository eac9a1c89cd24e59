/*
 * Context helpers that find the hosting activity, read theme colours and drawables, open a URL in
 * a Custom Tab, and read orientation and grid resources. toBaseActivity and isActivity unwrap
 * wrapper contexts through baseContext until they reach an Activity. openUrl relies on
 * toBaseActivity and swallows any exception, so on a context with no activity it does nothing. The
 * property and @JvmName forms only delegate to the functions.
 */
package com.evtetra.tunemoji.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.appcompat.view.ContextThemeWrapper
import androidx.annotation.AttrRes
import androidx.browser.customtabs.CustomTabsIntent

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.feature.BaseActivity

/**
 * Activity is tested first because an Activity is itself a ContextWrapper. Wrappers recurse until
 * a non-wrapper base, which throws. An Activity that is not a BaseActivity fails the cast with
 * ClassCastException.
 */
fun Context.toBaseActivity(): com.evtetra.tunemoji.feature.BaseActivity = when (this) {
  is Activity -> this as BaseActivity
  is ContextThemeWrapper -> this.baseContext.toBaseActivity()
  is android.view.ContextThemeWrapper -> this.baseContext.toBaseActivity()
  is ContextWrapper -> this.baseContext.toBaseActivity()
  else -> throw IllegalArgumentException("Context $this is not an Activity.")
}

/**
 * Uses the same unwrapping as toBaseActivity, but accepts any Activity and returns false instead
 * of throwing.
 */
fun Context.isActivity(): Boolean = when (this) {
  is Activity -> true
  is ContextThemeWrapper -> this.baseContext.isActivity()
  is android.view.ContextThemeWrapper -> this.baseContext.isActivity()
  is ContextWrapper -> this.baseContext.isActivity()
  else -> false
}

fun Context.getColorFromTheme(@AttrRes attrId: Int): Int =
    com.evtetra.tunemoji.extension.getColorFromTheme(this, attrId)

fun Context.getDrawableFromTheme(@AttrRes attrId: Int): Drawable =
    com.evtetra.tunemoji.extension.getDrawableFromTheme(this, attrId)

fun Context.openUrl(url: String) {
  tryAndIgnoreException {
    CustomTabsIntent.Builder()
        .setShowTitle(true)
        .setToolbarColor(getColorFromTheme(R.attr.colorAccent))
        .build()
        .launchUrl(this.toBaseActivity(), Uri.parse(url))
  }
}

fun Context.getGridColumnCount(): Int = com.evtetra.tunemoji.extension.getGridColumnCount(this)

/**
 * Orientation is taken from a boolean resource, not from the current Configuration.
 */
fun Context.isLandscape(): Boolean = resources.getBoolean(R.bool.is_landscape)
fun Context.isPortrait(): Boolean = !isLandscape()

/**
 * Read through a styled-attributes lookup, so an attribute that names a colour state list gives
 * its default colour.
 */
@JvmName("getColorFromThemeOf")
fun getColorFromTheme(context: Context, @AttrRes attrId: Int): Int {
  val attributes = context.obtainStyledAttributes(intArrayOf(attrId))
  try {
    // Returns 0 when the attribute is not set; recycling in finally releases the TypedArray even
    // if reading throws.
    return attributes.getColor(0, 0)
  } finally {
    attributes.recycle()
  }
}

@JvmName("getDrawableFromThemeOf")
fun getDrawableFromTheme(context: Context, @AttrRes attrId: Int): Drawable {
  val attributes = context.obtainStyledAttributes(intArrayOf(attrId))
  try {
    // The !! throws NullPointerException when the attribute resolves to no drawable.
    return attributes.getDrawable(0)!!
  } finally {
    attributes.recycle()
  }
}

val Context.isActivity: Boolean
  @JvmName("isActivityProperty")
  get() = isActivity()

val Context.gridColumnCount: Int
  @JvmName("gridColumnCountProperty")
  get() = getGridColumnCount()

@JvmName("openUrlOf")
fun openUrl(context: Context, url: String) = context.openUrl(url)
