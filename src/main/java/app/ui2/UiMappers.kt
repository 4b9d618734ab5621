/*
 * Groups many small one-argument functions behind one class, with kind choosing a branch that
 * casts p1 to its expected type. The branch then returns a transition, a stream name, a display
 * label or a list key. Passing an argument of the wrong type for the kind throws
 * ClassCastException at the cast, and null fails every cast to a non-null type.
 */
package app.ui2

import android.webkit.WebView
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.market.CoinRef
import app.market.TickerInfo
import app.market2.CpiPoint
import app.market2.LogLine
import app.market2.PaperPosition
import app.market2.PaperTrade
import app.market2.TradeRecord
import app.quant.Pattern
import app.quant.NumberFormats
import app.quant.Plan
import app.quant.ScanMode
import java.util.Locale

// Small one-argument lambdas: transitions, stream names, labels and list keys.
class UiMappers(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        return when (kind) {
            0 -> {
                p1 as compose.animation.TransitionScope
                // Kind 0 ignores its argument apart from the cast and builds a 180 ms tween.
                // ComposeBlocks passes UiMappers(0) as the nav host's exit lambda.
                fadeOut(tween<Float>(180))
            }
            1 -> {
                val handle: ObserverHandle = p1 as ObserverHandle
                handle.dispose()
                unit
            }
            2 -> NumberFormats.formatFixed(1, (p1 as CpiPoint).yoy)
            // Stream names are lower-cased with Locale.ROOT, so the result does not depend on the
            // device locale: BTCUSDT becomes btcusdt@depth5, and kind 5 gives btcusdt@aggTrade.
            3 -> (p1 as String).lowercase(Locale.ROOT) + "@depth5"
            4 -> {
                p1 as String
                unit
            }
            5 -> (p1 as String).lowercase(Locale.ROOT) + "@aggTrade"
            6 -> {
                p1 as String
                unit
            }
            7 -> {
                p1 as String
                unit
            }
            8 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "Live candle chart with volume and simulated paths"
                unit
            }
            9 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "Acme Trader logo"
                unit
            }
            10 -> {
                p1 as compose.animation.TransitionScope
                // Kind 10 combines a 200 ms tween built through fadeIn with a 150 ms tween built
                // through fadeOut, using compose.animation.AnimatedContents.togetherWith.
                compose.animation.AnimatedContents.togetherWith(
                    fadeIn(tween<Float>(200)),
                    fadeOut(tween<Float>(150))
                )
            }
            11 -> (p1 as TickerInfo).label.lowercase(Locale.ROOT)
            12 -> {
                val flag = p1 as Pattern
                val direction = flag.dir
                // A positive direction gives an up triangle, a negative one a down triangle and
                // zero a bullet. For example, direction 1 with name Hammer yields ▲ Hammer.
                val tag = if (direction > 0) "▲ " else if (direction < 0) "▼ " else "• "
                tag + flag.name
            }
            13 -> p1 as String
            14 -> if (p1 as Boolean) "Signals" else "All"
            15 -> (p1 as CoinRef).coinId
            16 -> (p1 as TickerInfo).label.lowercase(Locale.ROOT)
            17 -> (p1 as TradeRecord).id
            // Open positions get the prefix o and history trades the prefix h, so a position and a
            // trade sharing id 7 become o7 and h7 and do not collide.
            18 -> "o" + (p1 as PaperPosition).id
            19 -> "h" + (p1 as PaperTrade).pos.id
            20 -> p1 as String
            21 -> {
                (p1 as WebView).destroy()
                unit
            }
            22 -> {
                p1 as Double
                unit
            }
            // p1 may be null here, in which case the label reads Top null.
            23 -> "Top " + (p1 as Int?)
            24 -> "${(p1 as Int)}%+"
            25 -> "${(p1 as Int)}%+"
            26 -> (p1 as ScanMode).id
            27 -> (p1 as Plan).id
            else -> {
                // Log keys join time and id with an underscore, so every line gets its own key.
                val line = p1 as LogLine
                "${line.time}_${line.id}"
            }
        }
    }
}
