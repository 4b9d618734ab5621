/*
 * Owner: compose-ui's AndroidComposeView under the name StreamEventHandler gives it (its members are in
 * app/feed/ui/HandlerParts.kt).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.platform

internal typealias Owner = androidx.compose.ui.platform.AndroidComposeView
