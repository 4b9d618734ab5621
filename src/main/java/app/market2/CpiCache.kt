/*
 * Immutable pairing of a JSON string with a Long value named at.
 */
package app.market2

data class CpiCache(val json: String, val at: Long)
