package com.evtetra.tunemoji.extension

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.evtetra.tunemoji.R
import com.google.android.material.snackbar.Snackbar

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.isNotVisible(): Boolean = !isVisible

/**
 * Layout previews run views without the app around them (no Shank, no presenters), so setup that
 * needs the app is skipped there.
 */
inline fun View.doNotInEditMode(block: () -> Unit) {
    if (!isInEditMode) block()
}

/**
 * Not attached: adapters and the caller add the view to this parent themselves.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

/**
 * A list rather than androidx's sequence: callers index, fold and copy it.
 */
fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

@JvmName("childrenOf")
fun children(viewGroup: ViewGroup): List<View> = viewGroup.children()

/**
 * The activity this view is shown in, found through the wrappers around its context.
 */
fun View.activity(): Activity = context.toActivity()

private fun Context.toActivity(): Activity = when (this) {
    is Activity -> this
    is android.content.ContextWrapper -> baseContext.toActivity()
    else -> throw IllegalArgumentException("Context $this is not an Activity.")
}

fun View.getString(@StringRes stringResId: Int): String = context.getString(stringResId)

fun View.getColorFromTheme(@AttrRes attrId: Int): Int = context.getColorFromTheme(attrId)

fun View.addPaddingTop(padding: Int) = setPadding(paddingLeft, paddingTop + padding, paddingRight, paddingBottom)

fun View.setPaddingHorizontal(padding: Int) = setPadding(padding, paddingTop, padding, paddingBottom)

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Setting equal text would still fire text-change listeners (which feed presenters back) and move
 * the cursor, so only a different text is set.
 */
fun TextView.setTextIfChanged(text: String?) {
    if (this.text?.toString().orEmpty() != text.orEmpty()) setText(text)
}

/**
 * Stays until the user retries or it is replaced: the screen has nothing to show until then.
 */
fun View.retrySnackbar(@StringRes messageResId: Int, retry: () -> Unit) {
    Snackbar.make(this, messageResId, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.retry) { retry() }
        .show()
}

@JvmName("retrySnackbarOf")
fun retrySnackbar(view: View, @StringRes messageResId: Int, retry: () -> Unit) = view.retrySnackbar(messageResId, retry)
