package com.evtetra.tunemoji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): the host's part only. It starts the local
 * server, opens the launcher activity as a user would, waits for the home feed, then prints what the
 * screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun start() {
        val activity = launchApp()
        activity.waitForFeed()
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName} (view id: text):")
        visibleViews(root).filter { it.id != View.NO_ID || (it as? TextView)?.text?.isNotEmpty() == true }.forEach {
            val id = if (it.id != View.NO_ID) runCatching { it.resources.getResourceEntryName(it.id) }.getOrDefault("") else ""
            println("  $id: ${(it as? TextView)?.text ?: it.javaClass.simpleName}")
        }
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshot.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        }.onFailure { println("No screenshot: $it") }
    }
}
