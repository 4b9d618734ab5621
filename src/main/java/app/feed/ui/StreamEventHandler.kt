/*
 * Dispatches one of several unrelated one-argument handlers by handlerId, and uses receiver as the
 * object each handler needs. The branches cover hardware key input for a text owner, error
 * reporting, focus changes that cancel active presses, four market stream parsers, a
 * pending-callback list without duplicates, and directional focus search. The stream parsers read
 * a JSON message, update per-symbol collections on MarketScanner and may post a log line. Messages
 * that fail to parse are dropped without notice. The receiver must have the type its handlerId
 * expects, or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.ui

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import app.feed.clickable.CancelPressJob
import androidx.compose.foundation.AbstractClickableNode
import kotlin.collections.ArrayDeque as TradeList
import kotlinx.coroutines.CoroutineExceptionHandler
import app.feed.coroutines.launchJob
import app.feed.focus.FocusConverter
import androidx.compose.ui.focus.FocusDirection
import app.quant.NumberFormats
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.focus.requestInteropFocus
import app.feed.key.keyEventType
import app.candles.ImbalanceTracker
import app.candles.MarketScanner
import app.candles.RollingFlow
import app.candles.TradeEvent
import app.market2.LogLevel
import app.market2.Ticker
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import java.util.Locale
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * handlerId selects the branch in invoke. The other arguments go unchanged to
 * FunctionReferenceImpl.
 */
class StreamEventHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val handlerId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        return when (handlerId) {
            // Returns a Boolean telling whether the key event was consumed.
            0 -> handleKey((p0 as androidx.compose.ui.input.key.KeyEvent).event)
            1 -> { (receiver as CoroutineExceptionHandler).report(p0 as Throwable); Unit }
            2 -> {
                val enabled = p0 as Boolean
                // A value of true runs onFocusGained. A value of false cancels presses when an
                // interaction source exists, and then always clears the map and resets pointer
                // input.
                val owner = receiver as AbstractClickableNode
                val presses = owner.keyPresses
                if (enabled) {
                    owner.onFocusGained()
                } else {
                    if (owner.interactionSource != null) {
                        // Walks every occupied slot of the press map and cancels its press
                        val values = presses.values
                        val metadata = presses.metadata
                        // Metadata holds one long for every eight slots, one byte per slot. A byte
                        // below 128 marks an occupied slot, whose value sits at index i*8+j.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // Words that fail this mask test are skipped as a whole, without
                                // reading their bytes.
                                if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                    // Gives 8 for every word before lastIndex and 7 at lastIndex,
                                    // because (i - lastIndex).inv() is -1 only there. For example,
                                    // i = lastIndex = 2 gives 7, and the break below ends the
                                    // walk.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        if ((slot and 0xffL) < 128L) {
                                            val press = values[(i shl 3) + j] as PressInteraction.Press
                                            // Each occupied slot's press is cancelled by a job
                                            // launched in the owner's coroutine scope.
                                            launchJob(owner.coroutineScope(), null, CancelPressJob(owner, press, null), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                    // Runs whether or not interactionSource was set, so the press map is always
                    // empty after focus is lost.
                    presses.clear()
                    owner.resetPointerInput()
                }
                Unit
            }
            3 -> {
                val s1 = p0 as String
                val scanner = receiver as MarketScanner
                try {
                    // Messages without an "o" object are ignored. A missing field or a number that
                    // cannot be parsed ends the message through the catch blocks below.
                    val obj = JSONObject(s1).optJSONObject("o")
                    if (obj != null) {
                        val symbol = obj.getString("s")
                        val ap = obj.getString("ap")
                        val price = ap.toDouble()
                        val q = obj.getString("q")
                        // Notional value is quantity times price. For example, q 2 at ap 30000
                        // gives 60000.
                        val usd = q.toDouble() * price
                        val isSell = obj.getString("S") == "SELL"
                        val buy = !isSell
                        // The trade is appended under the list's lock. The list is created on the
                        // symbol's first trade.
                        val list = scanner.liquidations.getOrPut(symbol) { TradeList() }
                        synchronized(list) {
                            list.addLast(TradeEvent(scanner.clock.invoke(), usd, buy))
                        }
                        // Only trades with a notional of 50000 or more get a log line, so 60000
                        // from the example qualifies.
                        if (usd >= 50000.0) {
                            val log = scanner.log
                            val kind = LogLevel.LIQ
                            val s2 = symbol.removeSuffix("USDT")
                            // A SELL order is labelled LONG, and any other side is labelled SHORT.
                            val s3 = if (!isSell) "SHORT" else "LONG"
                            val s4 = "Liquidation: $s2 $s3 ${NumberFormats.formatCompact(usd)} @ ${NumberFormats.formatSmart(price)}"
                            log.appendThrottled(kind, "liq", s4, 700L)
                        }
                    }
                } catch (e: JSONException) {
                } catch (e: NumberFormatException) {
                }
                Unit
            }
            4 -> {
                val s1 = p0 as String
                val scanner = receiver as MarketScanner
                try {
                    val obj = JSONObject(s1)
                    // Only messages whose op is utx are read. Outputs without a value count as 0.
                    if (obj.optString("op") == "utx") {
                        val x = obj.getJSONObject("x")
                        val out: JSONArray = x.getJSONArray("out")
                        val length = out.length()
                        var total = 0.0
                        for (i in 0 until length) {
                            total += out.getJSONObject(i).optDouble("value", 0.0)
                        }
                        // Output values are summed and divided by 1e8 to give BTC. For example,
                        // 6e9 plus 5e9 gives 110.
                        val btc = total / 1.0E8
                        // Transfers of 100 BTC or more record a timestamp in chainTransfers. They
                        // also log the amount to one decimal place and the first ten characters of
                        // hash.
                        if (!(btc < 100.0)) {
                            synchronized(scanner.chainTransfers) {
                                scanner.chainTransfers.addLast(scanner.clock.invoke())
                            }
                            val log = scanner.log
                            val s2 = NumberFormats.formatFixed(1, btc)
                            val s3 = x.optString("hash")
                            val s4 = "On-chain transfer: $s2 BTC (tx ${s3.take(10)}…)"
                            log.appendThrottled(LogLevel.WHALE, "chain", s4, 900L)
                        }
                    }
                } catch (e: JSONException) {
                }
                Unit
            }
            5 -> {
                val s1 = p0 as String
                val scanner = receiver as MarketScanner
                try {
                    val obj = JSONObject(s1).optJSONObject("data")
                    if (obj != null) {
                        val symbol = obj.getString("s")
                        val p = obj.getString("p")
                        val price = p.toDouble()
                        val q = obj.getString("q")
                        val usd = price * q.toDouble()
                        // The price is stored for the symbol before any threshold check, so every
                        // parsed trade updates it.
                        scanner.entryPrices.put(symbol, price)
                        val isBuyerMaker = obj.getBoolean("m")
                        val buy = !isBuyerMaker
                        val ticker = (scanner.tickers as Map<*, *>)[symbol] as Ticker?
                        val max = Math.max((ticker?.quoteVolume ?: 0.0) / 200, 20000.0)
                        val imbalance = scanner.vpinTrackers.getOrPut(symbol) { ImbalanceTracker() }
                        imbalance.add(usd, buy, max)
                        // The symbol's entry in whaleThresholds serves as the trade threshold, with
                        // 100000 as the default. Smaller trades only update the imbalance tracker.
                        val threshold = (scanner.whaleThresholds as Map<*, *>)[symbol] as Double? ?: 100000.0
                        if (!(usd < threshold)) {
                            val list = scanner.whaleTrades.getOrPut(symbol) { TradeList() }
                            synchronized(list) {
                                list.addLast(TradeEvent(scanner.clock.invoke(), usd, buy))
                            }
                            // Trades of at least three times the threshold are also logged, for
                            // example 350000 against 100000.
                            if (usd >= threshold * 3) {
                                val log = scanner.log
                                val s2 = if (!isBuyerMaker) "BUY " else "SELL"
                                val s3 = symbol.removeSuffix("USDT")
                                val s4 = "Whale $s2 $s3 ${NumberFormats.formatCompact(usd)} @ ${NumberFormats.formatSmart(price)}"
                                log.appendThrottled(LogLevel.WHALE, "whale", s4, 900L)
                            }
                        }
                    }
                } catch (e: JSONException) {
                } catch (e: NumberFormatException) {
                }
                Unit
            }
            6 -> {
                val s1 = p0 as String
                val scanner = receiver as MarketScanner
                try {
                    val obj = JSONObject(s1)
                    val s2 = obj.optString("stream")
                    // The order-book key is the stream name up to '@', upper-cased. For example,
                    // ethusdt@book gives ETHUSDT.
                    val s3 = s2.substringBefore('@').uppercase(Locale.ROOT)
                    val data = obj.optJSONObject("data")
                    if (data != null) {
                        // Only the first bid and the first ask are read, each as [price, quantity]
                        // strings.
                        val bids = data.getJSONArray("bids").getJSONArray(0)
                        val asks = data.getJSONArray("asks").getJSONArray(0)
                        val sampler = scanner.orderBookSamples.getOrPut(s3) { RollingFlow() }
                        val now = scanner.clock.invoke().toLong()
                        sampler.update(now, bids.getString(0).toDouble(), bids.getString(1).toDouble(), asks.getString(0).toDouble(), asks.getString(1).toDouble())
                    }
                } catch (e: JSONException) {
                } catch (e: NumberFormatException) {
                }
                Unit
            }
            7 -> {
                val a = p0 as Function0<*>
                val set = (receiver as AndroidComposeView).pending
                // The callback is added only if an equal one is not already pending, so repeated
                // requests queue it once.
                if (set.indexOf(a) < 0) {
                    set.add(a)
                }
                Unit
            }
            else -> {
                val a1 = (p0 as FocusDirection).value
                val view = receiver as AndroidComposeView
                var moved = false
                // Directions 7 and 8 skip the search and return false. Any other direction without
                // an Android equivalent throws.
                if (a1 != 7 && a1 != 8) {
                    val number = FocusConverter.toAndroid(a1)
                        ?: throw IllegalStateException("Invalid focus direction")
                    val intValue = number.toInt()
                    val bounds: Rect? = view.bounds()?.toAndroidRect()
                    val finder = FocusFinder.getInstance()
                    // With known bounds, the search starts from that rectangle. Otherwise it
                    // starts from the view that currently has focus.
                    val next: View? = if (bounds == null) {
                        finder.findNextFocus(view, view.findFocus(), intValue)
                    } else {
                        finder.findNextFocusFromRect(view, bounds, intValue)
                    }
                    if (next != null) {
                        // If no view is found, moved stays false.
                        moved = next.requestInteropFocus(intValue, bounds)
                    }
                }
                moved
            }
        }
    }

    /**
     * Printable key-downs become a one-character commit. Other key events are mapped to commands
     * that run against a prepared selection. Committed text counts as consumed only when the owner
     * is editable, and a mapped command reports the result through result.
     */
    private fun handleKey(event: KeyEvent): Boolean {
        val owner = receiver as TextFieldKeyInput
        val cache = owner.selectionCache
        val editable = owner.editable
        val command: CommitTextCommand?
        if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
            val combiner = owner.deadKeys
            val unicodeChar = event.unicodeChar
            val codePoint: Int?
            if ((KeyCharacterMap.COMBINING_ACCENT and unicodeChar) != 0) {
                // Dead key: remember the accent for the next character
                combiner.pendingAccent = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                codePoint = null
            } else {
                // The next character consumes a pending accent. If getDeadChar returns 0, the two
                // do not combine, and the plain character is committed alone.
                val accent = combiner.pendingAccent
                if (accent != null) {
                    combiner.pendingAccent = null
                    val deadChar = KeyCharacterMap.getDeadChar(accent, unicodeChar)
                    codePoint = if (deadChar == 0) unicodeChar else deadChar
                } else {
                    codePoint = unicodeChar
                }
            }
            command = if (codePoint != null) {
                CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
            } else {
                null
            }
        } else {
            command = null
        }
        val consumed: Boolean
        if (command != null) {
            if (editable) {
                owner.applyCommands(listOf(command))
                // cachedX is reset to null after every commit.
                cache.cachedX = null
                consumed = true
            } else {
                consumed = false
            }
        } else if (keyEventType(event) == 2) {
            val keyCommand = owner.keyMapping.map(event)
            // Commands that edit text are skipped when the owner is not editable. Commands that do
            // not edit text still run.
            if (keyCommand != null && (!keyCommand.editsText || editable)) {
                // result starts as true, and the command lambda may set it to false to report the
                // event as unconsumed.
                val result = Ref.BooleanRef()
                result.element = true
                val action = CommandLambda(keyCommand, owner, result, 4)
                val value = owner.value
                val selection = TextFieldPreparedSelection(value, owner.offsetMapping, owner.state.layoutResult(), cache)
                action.invoke(selection)
                // onValueChange is called only when the command changed the text or the selection.
                // copy keeps the other fields of the original value.
                if (selection.selection != value.selection || selection.text != value.text) {
                    owner.onValueChange.invoke(value.copy(selection.text, selection.selection))
                }
                // forceSnapshot is set after every executed command, even one that changed
                // nothing.
                owner.history?.forceSnapshot = true
                consumed = result.element
            } else {
                consumed = false
            }
        } else {
            consumed = false
        }
        return consumed
    }
}
