/*
 * Holds either a random source seeded from nanoTime or fitted bias-first weights. predict casts
 * the state to DoubleArray, so only weight-built instances can predict.
 */
package app.quant

import java.util.SplittableRandom

class LogisticModel {
  // Either a random source (no-arg constructor) or the fitted weights, bias first.
  val state: Any

  constructor() {
    val seed = java.lang.System.nanoTime()
    val rng = SplittableRandom(seed)
    this.state = rng
  }

  constructor(w: DoubleArray) : super() {
    this.state = w
  }

  fun predict(x: DoubleArray): Double {
    val w = this.state as DoubleArray
    var z = w[0]
    var i = 0
    val n = x.size
    while (i < n) {
      z += w[i + 1] * x[i]
      i++
    }
    return 1.0 / (1.0 + Math.exp(-z.coerceIn(-30.0, 30.0)))
  }

}
