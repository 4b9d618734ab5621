/*
 * A coin as a list-key source (UiMappers kind 15 keys a list by its coin id).
 */
package app.market

data class CoinRef(val coinId: String)
