/*
 * Stand-in for the Google Mobile Ads SDK's internals under their R8 names, as ComposeHelpers' ad helpers
 * read them (no registry serves the SDK): Fr a native-ad request (r: a custom-format request; d its
 * options), Wl an event-log sink, g8 a client flag (b7: event logging), ge.a the SDK's executor
 * (here it runs a task at once), zc.a(context).d(tag, error) its crash reporter, which with no ads
 * backend sends nothing.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import java.util.concurrent.Executor

class Fr(@JvmField val r: Boolean, @JvmField val d: Options) {
    class Options(@JvmField val info: Any?, @JvmField val text: Any?)
}

class Wl

class g8 {
    companion object {
        @JvmField val b7 = g8()
    }
}

object ge {
    @JvmField val a: Executor = Executor { it.run() }
}

class zc private constructor() {
    fun d(tag: String, error: Throwable) {}

    companion object {
        private val reporter = zc()

        @JvmStatic
        fun a(context: Context): zc = reporter
    }
}
