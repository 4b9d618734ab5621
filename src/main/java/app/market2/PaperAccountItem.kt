/*
 * The log line under the name the Logs list row (ListItemContent kind 0) reads it.
 */
package app.market2

typealias PaperAccountItem = LogLine
