/* One simulated price path: the price at each step from the start (index 0) to the horizon. */
package app.chart

typealias PricePath = DoubleArray
