/*
 * Renders a coin's metric tables and two small shared rows in Jetpack Compose. MetricSections
 * gathers data from a CoinView: its indicators, order book, derivatives, liquidations, funding and
 * whale flow. It adds BTC for comparison and two optional macro values, and turns all of it into
 * titled groups of label, formatted text and colour triples. Each group is then emitted as a
 * header followed by a card. LegendRow labels chart series with colour swatches, and NavigationRow
 * is a tappable full-width row ending in a chevron.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.candles.CoinView
import app.quant.NumberFormats
import app.ui.theme.AccentBlue
import app.ui.theme.GREEN
import app.ui.theme.IndicatorOrange
import app.ui.theme.IndicatorPurple
import app.ui.theme.NEUTRAL
import app.ui.theme.RED
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import app.ui.theme.c
import app.ui.theme.pickSignColor
import app.ui.widgets.MetricCard

@Composable
fun MetricSections(coin: CoinView, btc: CoinView?, cpiYoY: Double?, fearGreed: String?) {
    val ind = coin.indicators
    val bookSnap = coin.book
    val deriv = coin.derivatives
    val liq = coin.liq
    val funding = coin.funding
    val whaleBuyUsd = coin.whale.buyVolume
    val whaleSellUsd = coin.whale.sellVolume
    val whaleCount = coin.whale.tradeCount

    // Each row is a Triple of label, display text and colour. For the EMAs, the colour comes from
    // the sign of price minus the average, so a price of 105 over an EMA of 100 passes +5. An ADX
    // of 25 or more is labelled strong trend. Context-only rows stay NEUTRAL.
    val trend = Pair(
        "Trend", listOf(
            Triple("EMA 20", NumberFormats.formatSmart(ind.ema20), pickSignColor(ind.lastClose - ind.ema20)),
            Triple("EMA 50", NumberFormats.formatSmart(ind.ema50), pickSignColor(ind.lastClose - ind.ema50)),
            Triple("EMA 200", NumberFormats.formatSmart(ind.ema200), pickSignColor(ind.lastClose - ind.ema200)),
            Triple(
                "ADX (14)", NumberFormats.formatFixed(1, ind.adx) + if (ind.adx >= 25.0) " strong trend" else " weak trend",
                NEUTRAL
            ),
            Triple("+DI / −DI", NumberFormats.formatFixed(1, ind.plusDi) + " / " + NumberFormats.formatFixed(1, ind.minusDi), pickSignColor(ind.plusDi - ind.minusDi)),
        )
    )
    val momentum = Pair(
        "Momentum", listOf(
            Triple("RSI (14)", NumberFormats.formatFixed(1, ind.rsi), when {
                // RSI colouring is contrarian: above 70 is RED and below 30 is GREEN. Readings of
                // exactly 70 or 30, and anything between, stay NEUTRAL.
                ind.rsi > 70.0 -> RED
                ind.rsi < 30.0 -> GREEN
                else -> NEUTRAL
            }),
            Triple("MACD histogram", NumberFormats.formatSignificant(3, ind.macdHistogram), pickSignColor(ind.macdHistogram)),
            Triple("ROC 10 (vol-adjusted)", NumberFormats.formatFixed(2, ind.roc), pickSignColor(ind.roc)),
            Triple("Bollinger z-score", NumberFormats.formatFixed(2, ind.bollingerZ), NEUTRAL),
            Triple("Bollinger width percentile", NumberFormats.formatFixed(0, ind.bollingerWidthPercentile) + "%", NEUTRAL),
        )
    )
    // Volume delta is a fraction scaled by 100 for display, so 0.125 shows as a signed 12.5 at one
    // decimal. Its colour uses the unscaled sign. Spike and relative volume are plain ratios
    // prefixed with ×.
    val volume = Pair(
        "Volume", listOf(
            Triple("Volume delta (20 candles)", NumberFormats.formatSignedPercent(1, ind.volumeDelta * 100.0), pickSignColor(ind.volumeDelta)),
            Triple("CVD slope", NumberFormats.formatFixed(3, ind.cvdSlope), pickSignColor(ind.cvdSlope)),
            Triple("OBV slope", NumberFormats.formatFixed(3, ind.obvSlope), pickSignColor(ind.obvSlope)),
            Triple("VWAP", NumberFormats.formatSmart(ind.vwap), pickSignColor(ind.lastClose - ind.vwap)),
            Triple("Volume spike (3 vs 20)", "×" + NumberFormats.formatFixed(2, ind.volumeSpike), NEUTRAL),
            Triple("Relative volume (5 vs 100)", "×" + NumberFormats.formatFixed(2, ind.relativeVolume), NEUTRAL),
        )
    )
    // Coins without a futures market get a single placeholder row.
    val futures = Pair(
        "Futures / funding", if (funding != null) listOf(
            Triple("Funding rate", NumberFormats.formatFixed(4, funding.rate * 100.0) + "%", pickSignColor(-funding.rate)),
            Triple("Open interest change", if (deriv?.openInterestChange == null) "–" else NumberFormats.formatSignedPercent(2, deriv.openInterestChange.toDouble() * 100.0), if (deriv?.openInterestChange != null) pickSignColor(deriv.openInterestChange.toDouble()) else TextSecondary),
            Triple("Open interest value", if (deriv?.openInterestValue == null) "–" else NumberFormats.formatCompact(deriv.openInterestValue.toDouble()), NEUTRAL),
            Triple("Long/short accounts", if (deriv?.longShortRatio == null) "–" else NumberFormats.formatFixed(2, deriv.longShortRatio.toDouble()), NEUTRAL),
            Triple("Taker buy/sell ratio", if (deriv?.takerBuySellRatio == null) "–" else NumberFormats.formatFixed(3, deriv.takerBuySellRatio.toDouble()), if (deriv?.takerBuySellRatio != null) pickSignColor(deriv.takerBuySellRatio.toDouble() - 1) else TextSecondary),
            Triple("Liquidations 15m", "longs ${NumberFormats.formatCompact(liq.longVolume)} / shorts ${NumberFormats.formatCompact(liq.shortVolume)}", NEUTRAL),
        ) else listOf(
            Triple("Futures", "No Binance futures market for this coin", TextSecondary),
        )
    )
    // When no whale trades have been counted, the row reads "none yet", but its colour still comes
    // from buy minus sell. The BTC row subtracts BTC's 24-candle return from this coin's, so 0.05
    // − 0.02 displays as a signed 3.00. CPI gets "% YoY" appended without scaling, so it must
    // already be a percentage. Missing CPI or Fear & Greed reads "n/a".
    val macro = Pair(
        "Flow & macro", listOf(
            Triple("Whale buy / sell (15m)", if (whaleCount > 0) "${NumberFormats.formatCompact(whaleBuyUsd)} / ${NumberFormats.formatCompact(whaleSellUsd)}" else "none yet", pickSignColor(whaleBuyUsd - whaleSellUsd)),
            Triple("Order book ±1%", if (bookSnap == null) "–" else "${NumberFormats.formatCompact(bookSnap.bidDepth)} bid / ${NumberFormats.formatCompact(bookSnap.askDepth)} ask", if (bookSnap != null) pickSignColor(bookSnap.bidDepth - bookSnap.askDepth) else TextSecondary),
            Triple("24-candle return vs BTC", if (btc == null) "–" else (NumberFormats.formatSignedPercent(2, (ind.return24Candles - btc.indicators.return24Candles) * 100.0)) ?: "–", NEUTRAL),
            Triple("US CPI", if (cpiYoY != null) NumberFormats.formatFixed(2, cpiYoY) + "% YoY" else "n/a", NEUTRAL),
            Triple("Fear & Greed", fearGreed ?: "n/a", NEUTRAL),
        )
    )
    // Sections always render in this fixed order, each as a header followed by a card built from
    // its rows.
    listOf(trend, momentum, volume, futures, macro).forEach { (title, rows) ->
        SectionHeader(title)
        MetricCard(rows)
    }
}

@Composable
fun LegendRow() {
    // Horizontal scrolling lets the legend extend past narrow screens instead of being clipped.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        listOf(
            Pair("EMA 20", AccentBlue),
            Pair("EMA 50", IndicatorOrange),
            Pair("VWAP", IndicatorPurple),
            Pair("Price", TextPrimary),
            Pair("CVD", Color.c),
        ).forEach { (label, color) ->
            // Short coloured line followed by the series name
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(14.dp).height(3.dp).background(color, RoundedCornerShape(2.dp)))
                Spacer(Modifier.width(4.dp))
                Text(label, color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}

@Composable
@JvmName("navigationRow")
fun NavigationRow(title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is chained after the default width, height and click handler, so it
    // adds to them rather than replacing them. The 48 dp height matches the usual minimum touch
    // target.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).clickable(onClick = onClick).then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the title take all remaining width and pushes the chevron to the end. Long
        // titles are cut to one ellipsized line.
        Text(title, Modifier.weight(1f), color = AccentBlue, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Text("›", color = TextSecondary, fontSize = 20.sp)
    }
}
