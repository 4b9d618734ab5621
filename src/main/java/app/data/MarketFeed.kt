/*
 * The mark-price feed: the last mark price and its time by symbol, which DispatchLambda kind 6
 * fills from the mark-price stream's messages.
 */
package app.data

import app.model.Tick

class MarketFeed {
    @Volatile
    var prices: Map<String, Tick> = emptyMap()
}
