/*
 * The signal record under the name the CSV export imports.
 */
package app.model

typealias HistoryEntry = app.market2.TradeRecord
