/*
 * Immutable log entry with an id, a timestamp, a LogLevel and a message.
 */
package app.market2

data class LogLine(val id: Long, val time: Long, val kind: LogLevel, val text: String) {
}
