/*
 * PressEvent: compose-foundation's PressInteraction.Press under the name StreamEventHandler uses.
 */
package app.feed.press

typealias PressEvent = androidx.compose.foundation.interaction.PressInteraction.Press
