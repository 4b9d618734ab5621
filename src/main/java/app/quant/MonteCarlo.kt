/*
 * Builds n price paths of days+1 points starting at s0. Each step adds a constant drift and a
 * fat-tailed shock to a running log-price and stores s0 times its exp. All Gaussian draws come
 * from the SplittableRandom held in rng's state, so each call advances that shared generator.
 */
package app.quant

import java.util.SplittableRandom

/** Volatility-scaled Monte Carlo with fat tails and regime-dependent volatility. Gaussian primitives. */
internal object MonteCarlo {
    const val ZERO = 0

    /** Paths for the risk figures (the outcome card draws 20 and counts 1000). */
    const val defaultPathCount = 2000

    @JvmStatic
    fun simulatePaths(
        s0: Double, dailyMu: Double, dailyVol: Double, days: Int, n: Int,
        regime: MarketRegime, rng: LogisticModel
    ): ArrayList<DoubleArray> {
        // fat-tail scaling: Student-t-ish via dividing gaussian by sqrt(chiSq/df)
        val df = 4
        val volBoost = if (regime == MarketRegime.HIGH_VOL) 1.25 else 1.0
        val driftAdj = dailyVol * dailyMu * 0.35  // shrink trend; noise dominates
        val sigma = (kotlin.math.abs(dailyVol) * 0.3 + 1) * dailyMu * volBoost
        val out = ArrayList<DoubleArray>(n)
        for (s in 0 until n) {
            val path = DoubleArray(days + 1); path[0] = s0
            var x = 0.0
            for (t in 1..days) {
                val z = nextGaussian(rng)
                var chi = 0.0; for (k in 0 until df) { val g = nextGaussian(rng); chi += g * g }
                // Dividing a Gaussian by the square root of a 4-degree chi-square over its degrees
                // gives a Student-t draw, which has heavier tails than z alone.
                val t2 = z / StrictMath.sqrt(chi / df)
                x += driftAdj + sigma * t2 / SQRT_2
                path[t] = s0 * StrictMath.exp(x)
            }
            out.add(path)
        }
        return out
    }

    val SQRT_2 = StrictMath.sqrt(2.0)

    fun nextGaussian(rng: LogisticModel): Double {
        // box-muller on the shared RNG
        var u = 0.0
        // Redraws while u is exactly 0 so that log(u) stays finite.
        while (u == 0.0) u = (rng.state as SplittableRandom).nextDouble()
        val v = (rng.state as SplittableRandom).nextDouble()
        return StrictMath.sqrt(-2.0 * StrictMath.log(u)) * StrictMath.cos(2 * Math.PI * v)
    }
}
