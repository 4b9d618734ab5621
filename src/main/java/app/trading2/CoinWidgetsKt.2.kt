/*
 * Draws two Compose pieces for the coin list: a small labelled stat card, and a clickable row for
 * one coin. CoinCard reads a CoinView and takes the live price when one is given, else the close
 * of the last candle. It flashes the price colour against the last price it saw. When the decision
 * has a direction, the row gets an animated halo, gradient and border, plus a signal badge with
 * the win rate. Otherwise it shows a placeholder and a bias line that shortens the decision's
 * reason. One infinite transition feeds both pulsing values, glow and breath.
 */
package app.trading2

import app.candles.CoinView
import app.quant.NumberFormats
import app.theme.Colors
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A small card with a label above a large single-line value; [tag] becomes the test tag when given. */
@Composable
fun MicroStat(label: String, value: String, modifier: Modifier, color: Color, tag: String? = null) {
    // The background and border come before the padding, so the 12dp padding sits inside the
    // rounded border, and the caller's modifier wraps all of it.
    val shell = modifier
        .background(Colors.card, RoundedCornerShape(12.dp))
        .border(1.dp, Colors.border, RoundedCornerShape(12.dp))
        .padding(12.dp)
    // The test tag is added only when tag is non-null.
    Column(modifier = if (tag != null) shell.testTag(tag) else shell) {
        Text(text = label, color = Colors.muted, fontSize = 11.sp)
        Text(
            text = value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }
}

/**
 * Tapping anywhere in the row calls onClick, and the row carries the test tag "coin_<symbol>".
 */
@Composable
fun CoinCard(
    coin: CoinView, price: Double?, modifier: Modifier, onClick: () -> Unit
) {
    val checking = coin.checking
    // A non-empty risk list adds a warning line under the change row, with the labels joined by
    // commas.
    val listable = coin.risk
    val coinSymbol = coin.symbol
    val decision = coin.decision
    val coinTick = coin.candles
    // With no live price this reads the last candle, so the candle list must be non-empty or
    // last() throws.
    val last = price ?: coinTick.last().close
    // Previous price, used to flash the price up/down when it changes.
    val trend = remember { mutableDoubleStateOf(last) }
    // The price is compared with the previous value stored in trend. If trend holds 100 and last
    // is 101, the target is Colors.up and the colour animates there over 400ms.
    val flash = animateColorAsState(
        targetValue = when {
            last > trend.doubleValue -> Colors.up
            last < trend.doubleValue -> Colors.down
            else -> Colors.text
        },
        animationSpec = tween(400), label = "flash"
    ).value
    // Keyed on last, this runs after each price change and stores the new value. On the next
    // recomposition last equals trend, so the target falls back to Colors.text and the flash fades
    // out.
    LaunchedEffect(last) { trend.doubleValue = last }
    val dir = decision.direction
    // Both animations run from this one transition whether or not there is a direction, but only
    // the direction branches read them.
    val transition = rememberInfiniteTransition()
    // Glow goes from 0.55 to 1 and back every 1100ms, and it sets the alpha of the badge dot.
    val glow = transition.animateFloat(
        initialValue = 0.55f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1100), repeatMode = RepeatMode.Reverse
        ), label = "glow"
    )
    // Breath goes from 0 to 1 and back over 1800ms with easing, and it scales the halo, the
    // gradient and the border.
    val breath = transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse
        ), label = "breath"
    )
    // Unspecified is only a placeholder, because accent is read only inside the branches where dir
    // is non-null.
    val accent = if (dir != null) Colors.signalColor(dir) else Color.Unspecified
    Row(
        modifier = modifier.fillMaxWidth()
            .then(
                if (dir != null) {
                    // The halo reads breath.value inside the draw lambda, so its alpha swings
                    // between 0 and 0.12 of the signal colour.
                    Modifier.drawBehind {
                        // Soft halo in the signal colour that breathes with the card.
                        drawRoundRect(
                            color = accent.copy(alpha = 0.12f * breath.value),
                            cornerRadius = CornerRadius(14.dp.toPx())
                        )
                    }
                } else Modifier
            )
            .then(
                if (dir != null) {
                    // The gradient keeps two surface stops, so the tint shows only toward the
                    // bottom, with alpha between 0.10 and 0.16. The border below widens from 1.2dp
                    // to 2.0dp and its alpha runs from 0.45 to 1.0 as breath moves from 0 to 1.
                    Modifier.background(
                        Brush.verticalGradient(
                            listOf(
                                Colors.surface, Colors.surface,
                                accent.copy(alpha = breath.value * 0.06f + 0.1f)
                            )
                        ),
                        RoundedCornerShape(14.dp)
                    )
                } else Modifier.background(Colors.card, RoundedCornerShape(14.dp))
            )
            // Biased cards get a breathing border in the signal colour.
            .border(
                width = if (dir != null) (breath.value * 0.8f + 1.2f).dp else 1.dp,
                color = if (dir != null) accent.copy(alpha = breath.value * 0.55f + 0.45f) else Colors.border,
                shape = RoundedCornerShape(14.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .testTag("coin_$coinSymbol"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives this column all the width the signal column leaves free.
        Column(modifier = Modifier.weight(1f)) {

            // ---- Header row (coin, price)

            Row(verticalAlignment = Alignment.Bottom) {
                // Only a trailing "USDT" is removed, so "BTCUSDT" shows as "BTC" and other symbols
                // stay as they are.
                Text(
                    text = coinSymbol.removeSuffix("USDT"), color = Colors.text, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold, maxLines = 1
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = NumberFormats.formatSmart(last), color = flash, fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }

            // ---- Change % row
            val cht = coin.ticker
            // With no tick the 24h change shows as 0.0. The " · N tested" part appears only when
            // the decision has a backtest.
            Text(
                text = coin.regime.label + " · 24h " + NumberFormats.formatSignedPercent(1, cht?.changePct ?: 0.0) +
                        (decision.backtest?.let { " · " + it.trades + " tested" } ?: ""),
                color = Colors.muted, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
            )

            // ---- Risk tag

            if (listable.isNotEmpty()) Text(
                text = "⚠ High risk: " + listable.joinToString(", ", transform = { it.label }),
                modifier = Modifier.testTag("risk_$coinSymbol"),
                color = Colors.risk, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // ---- Signal body

        Column(horizontalAlignment = Alignment.End) {
            // The decision direction alone chooses between the signal block and the no-signal
            // block.
            if (dir != null) {
                val west = Colors.signalColor(dir)
                Row(
                    modifier = Modifier
                        .background(west.copy(alpha = 0.14f), RoundedCornerShape(50))
                        .border(1.dp, west.copy(alpha = 0.6f), RoundedCornerShape(50))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .testTag("signalTag"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The dot's alpha follows glow, so it pulses between 0.55 and full opacity.
                    Box(modifier = Modifier.size(6.dp).alpha(glow.value).background(west, CircleShape))
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "SIGNAL", color = west, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp, maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    // Only "UP" gets ▲, and every other direction string gets ▼.
                    Text(
                        text = if (dir == "UP") "▲" else "▼",
                        modifier = Modifier.padding(bottom = 5.dp),
                        color = west, fontSize = 12.sp, maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // "UP" and "DOWN" map to words, and any other string shows NEUTRAL.
                    Text(
                        text = when (dir) {
                            "UP" -> "BULLISH"
                            "DOWN" -> "BEARISH"
                            else -> "NEUTRAL"
                        },
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = west, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The win rate is formatted with zero decimals, and a null rate shows as "0%".
                    Text(
                        text = NumberFormats.formatFixed(0, coin.decisionScore() ?: 0.0) + "%",
                        color = west, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                        lineHeight = 28.sp, maxLines = 1
                    )
                }
                Text(text = "backtest win rate", color = Colors.muted, fontSize = 11.sp, maxLines = 1)
            } else {
                // While checking is true the card says "Checking…" and no reason is added to the
                // bias line below.
                Text(
                    text = if (checking) "Checking…" else "No signal",
                    modifier = Modifier.testTag("noSignal"),
                    color = Colors.muted, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
                )

                // ---- Bias row: which way the model leans, and why no signal was given

                val move = (if (coin.finalScore >= 0.0) "Bullish" else "Bearish").lowercase()
                // The percentage is left out entirely when there is no win rate. With a score of
                // -0.3 and a rate of 62 the line reads "Leans bearish 62%", and a score of exactly
                // 0 counts as bullish.
                val miles = coin.decisionScore()?.let { " " + NumberFormats.formatFixed(0, it) + "%" } ?: ""
                var bias = "Leans $move$miles"
                // The gate's reason is appended only after the check has finished.
                if (!checking) {
                    var hurt = decision.noSignalReason
                    // Shorten the gate's reason to a few words for the card.
                    hurt = when {
                        // The first matching branch wins, so the specific backtest prefixes are
                        // tested before the general backtest rule.
                        hurt.isEmpty() -> "no clear edge"
                        hurt.startsWith("backtest too small") -> "needs more trades"
                        hurt.startsWith("win rate not proven") -> "win rate not proven"
                        hurt.startsWith("deflated Sharpe") -> "edge may be luck"
                        // This is reached only by backtest reasons not caught above that mention
                        // "target".
                        hurt.startsWith("backtest ") && "target" in hurt -> "below your accuracy"
                        "trend disagrees" in hurt -> "higher timeframe disagrees"
                        hurt.startsWith("factors disagree") -> "factors disagree"
                        hurt.startsWith("higher timeframe not checked") -> "checking…"
                        // The risk reason itself is kept, so "risky coin: low liquidity" shows as
                        // "low liquidity".
                        hurt.startsWith("risky coin: ") -> hurt.removePrefix("risky coin: ")
                        hurt.startsWith("technical score") -> "technicals disagree"
                        hurt.startsWith("order flow") -> "order flow against"
                        hurt.startsWith("HMM") -> "regime against"
                        hurt.startsWith("Hurst") -> "choppy market"
                        hurt.startsWith("meta-model") -> "meta-model says no"
                        else -> hurt
                    }
                    // The two parts are joined with a dot, as in "Leans bullish 58% · needs more
                    // trades".
                    bias = "$bias · $hurt"
                }
                // The width is capped at 190dp and kept to one line, so a long reason ends in an
                // ellipsis.
                Text(
                    text = bias, modifier = Modifier.widthIn(max = 190.dp),
                    color = Colors.dim, fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }
        }
    }
}
