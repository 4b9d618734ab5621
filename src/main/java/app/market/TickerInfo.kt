/*
 * A ticker as a list-key source (UiMappers kinds 11 and 16 key a list by its lower-cased label).
 */
package app.market

data class TickerInfo(val label: String)
