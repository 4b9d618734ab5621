/*
 * Checks the statistics helpers, logistic fit, Monte Carlo path simulation and number formatting
 * against small inputs whose answers can be worked by hand.
 */
package app.quant

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuantHelpersTest {

    @Test
    fun statisticsHelpersAndLogisticFit() {
        // A start of −2 and an end of 10 on five items give the last two items.
        assertEquals(listOf(4, 5), Statistics.sliceClamped(-2, 10, listOf(1, 2, 3, 4, 5)))
        // NaN comes back as the lower bound.
        assertEquals(1.0, Statistics.clamp(Double.NaN, 1.0, 5.0), 0.0)
        assertEquals(2.0, Statistics.percentile(listOf(1, 2, 3, 4, 5), 0.3), 0.0)
        // A standard deviation of 1 means dividing by n−1: the squared deviations 1+0+1 are
        // divided by 2.
        assertEquals(Statistics.Summary(2.0, 1.0), Statistics.summarize(listOf(1.0, 2.0, 3.0)))
        // With period 9 the factor is 2/10 = 0.2. Seeded at 10, the average goes 10 → 12 → 13.6.
        assertEquals(13.6, Statistics.emaArray(9, arrayListOf(10.0, 20.0, 20.0)).last().toDouble(), 1e-12)
        // Fourteen 10s seed an average of 10. The 24 then gives (10·13 + 24)/14 = 11.
        assertEquals(11.0, Statistics.wilderArr(ArrayList<Number>(List(14) { 10.0 } + 24.0)).last().toDouble(), 1e-12)
        // wins above x = 0, losses below, with overlap around it
        val x = ArrayList((0 until 40).map { doubleArrayOf((it - 20) / 10.0 + if (it % 5 == 0) -1.5 else 0.0) })
        val y = ArrayList((0 until 40).map { it >= 20 })
        val model = Statistics.fitLogistic(x, y)
        assertTrue(model.predict(doubleArrayOf(1.5)) > 0.8)
        assertTrue(model.predict(doubleArrayOf(-1.5)) < 0.2)
    }

    @Test
    fun monteCarloPathsStartAtPriceAndSpreadWithVolatility() {
        val rng = LogisticModel()
        val paths = MonteCarlo.simulatePaths(100.0, 0.01, 0.0, 12, 500, MarketRegime.RANGE, rng)
        assertEquals(500, paths.size)
        // Twelve steps plus the starting price make 13 entries per path.
        assertTrue(paths.all { it.size == 13 && it[0] == 100.0 })
        val calm = MonteCarlo.simulatePaths(100.0, 0.001, 0.0, 12, 500, MarketRegime.RANGE, rng)
        fun spread(p: List<DoubleArray>) = Statistics.stdDev(p.map { it[12] })
        // A tenfold smaller volatility must shrink the final-price spread by more than five times.
        assertTrue(spread(paths) > 5 * spread(calm))
        // A third argument of 1.0 instead of 0.0 must lift the mean final price.
        val bullish = MonteCarlo.simulatePaths(100.0, 0.01, 1.0, 12, 500, MarketRegime.RANGE, rng)
        assertTrue(Statistics.mean(bullish.map { it[12] }) > Statistics.mean(paths.map { it[12] }))
    }

    @Test
    fun numberFormattingIsUsLocaleHalfUpWithRealMinus() {
        // The double nearest 2.675 lies just below it, so half-up rounding gives 2.67.
        assertEquals("2.67", NumberFormats.formatFixed(2, 2.675))
        // −0.5 rounds away from zero to −1, printed with a plain hyphen.
        assertEquals("-1", NumberFormats.formatFixed(0, -0.5))
        assertEquals("\$7.10B", NumberFormats.formatCompact(7.1e9))
        // 2500 rounds to a whole 3K with no decimals.
        assertEquals("\$3K", NumberFormats.formatCompact(2500.0))
        assertEquals("\u22122.50%", NumberFormats.formatSignedPercent(2, -2.5))
        assertEquals("1.23e+3", NumberFormats.formatSignificant(3, 1234.5))
        // The decimals depend on magnitude: 2 with grouping at 1234.565, 3 at 12.5 and 5 at
        // 0.0123.
        assertEquals("1,234.57", NumberFormats.formatSmart(1234.565))
        assertEquals("12.500", NumberFormats.formatSmart(12.5))
        assertEquals("0.01230", NumberFormats.formatSmart(0.0123))
        assertEquals("+0.42", NumberFormats.formatSignedFixed(0.42))
    }
}
