/*
 * CommitText: compose-ui-text's CommitTextCommand (an edit command that commits text) under the name
 * StreamEventHandler uses.
 */
package app.feed.input

typealias CommitText = androidx.compose.ui.text.input.CommitTextCommand
