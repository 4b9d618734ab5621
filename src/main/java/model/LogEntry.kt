/*
 * The log line under the name the Logs screen imports.
 */
package model

typealias LogEntry = app.market2.LogLine
