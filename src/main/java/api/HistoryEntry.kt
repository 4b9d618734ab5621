/*
 * The signal record under the name the persistence code imports.
 */
package api

typealias HistoryEntry = app.market2.TradeRecord
