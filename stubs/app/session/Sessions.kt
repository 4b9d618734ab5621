/*
 * Stand-in for the Google Mobile Ads SDK's mediation-adapter types (not served) under the names app/session
 * uses: a session (Session), its handler (SessionHandler) and the configuration that the session classes
 * extend (SessionBase, built from a context, two strings, the server parameters and a number). No ad network
 * is reached, and nothing reads the arguments.
 */
package app.session

import android.content.Context
import android.os.Bundle

interface Session

interface SessionHandler

@Suppress("UNUSED_PARAMETER")
open class SessionBase(context: Context, name: String?, parameters: Bundle?, number: Int, tag: String?)
