// Stand-in for Fabric (io.fabric.sdk.android:fabric), written from the app's calls: it keeps the
// kits it is started with, so Crashlytics.getInstance() finds them.
package io.fabric.sdk.android

import android.content.Context

/** A library started through Fabric. */
abstract class Kit

class Fabric private constructor(val kits: List<Kit>) {

    companion object {
        @Volatile
        private var current: Fabric? = null

        @JvmStatic
        fun with(context: Context, vararg kits: Kit): Fabric = Fabric(kits.toList()).also { current = it }

        /** The started kit of the given type; like the real one, it fails before Fabric.with. */
        @JvmStatic
        fun <T : Kit> getKit(type: Class<T>): T {
            val fabric = current ?: throw IllegalStateException("Fabric.with has not been called")
            return type.cast(fabric.kits.first { type.isInstance(it) })!!
        }
    }
}
