/*
 * Immutable log entry with an id, a timestamp, a LogLevel and a message.
 */
package app.market2

data class LogLine(val id: Long, val time: Long, val kind: LogLevel, val text: String) {
    /** The names the Logs screen reads: the level, and (as the list row's PaperAccountItem) time, level and text. */
    val level: LogLevel get() = kind
    val timestamp: Long get() = time
    val direction: LogLevel get() = kind
    val status: String get() = text
}
