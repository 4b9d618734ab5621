/*
 * Bundles several no-argument actions behind one class: ckVersion picks the branch, and the two
 * constructor values are cast to what that branch needs. Most branches forward a captured value to
 * a captured callback or update a state holder. Others trim a list held under a lock, clear chart
 * drawings, route a consent-form request across posted tasks and executors, or export history
 * entries as CSV through a share chooser. Every branch finishes by returning Unit.
 */
package app.ui

import A1.j_2
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.compose.runtime.MutableState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.ads.ConsentFormListener
import app.ads.ConsentManager
import app.market2.TradeRecord
import viewmodel.AppViewModelHolder
import app.data.Choice
import app.quant.ScanMode
import app.ui2.NavTab
import app.trading2.PaperTradingUi
import b3.S_2
import b3.W_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * No-argument function object; [ckVersion] selects which body runs.
 */
class ActionLambda(val ckVersion: Int, val model: Any?, val copy: Any?) : () -> Any? {

    /**
     * Always builds kind 0 from the list holder and the entry to trim back to.
     */
    constructor(hasTop: NavigatorState, impl: NavBackStackEntry, flag: Boolean) : this(0, hasTop, impl)

    override fun invoke(): Any? {
        when (this@ActionLambda.ckVersion) {
            0 -> {
                val hasTop = this@ActionLambda.model as NavigatorState
                val impl = this@ActionLambda.copy as NavBackStackEntry
                // The list is read and replaced while holding the lock on hasTop.a, so no other
                // holder of that lock can change it between the read and the write.
                synchronized(hasTop.a) {
                    val nfl: MutableStateFlow<Any?> = hasTop.b
                    val old = nfl.value as Iterable<*>

                    // Keep the entries that come before the given one.
                    val sansUnraceable = ArrayList<Any?>()
                    // The scan stops at the first entry equal to impl, and that entry and
                    // everything after it are dropped. If impl is absent the whole list is copied.
                    // Example: [A, B, C] trimmed at B becomes [A].
                    for (existingImpl in old) {
                        if ((existingImpl as NavBackStackEntry) == impl) {
                            break
                        }
                        sansUnraceable.add(existingImpl)
                    }
                    nfl.k(null, sansUnraceable)
                }
            }

            1 -> {
                val cfl = this@ActionLambda.model as androidx.navigation.NavigatorState
                val impl = this@ActionLambda.copy as NavBackStackEntry
                cfl.e(impl, false)
            }

            2 -> {
                // Kinds 2 to 4 pass the captured value straight to the captured callback and
                // discard its result.
                val onX = this@ActionLambda.model as (Any?) -> Any?
                val impl = this@ActionLambda.copy as NavTab
                onX.invoke(impl)
            }

            3 -> {
                val action = this@ActionLambda.model as (Any?) -> Any?
                val nns = this@ActionLambda.copy
                action.invoke(nns)
            }

            4 -> {
                val cb = this@ActionLambda.model as (Any?) -> Any?
                val msg = this@ActionLambda.copy as String
                cb.invoke(msg)
            }

            5 -> {
                val onCandle = this@ActionLambda.model as (Any?) -> Any?
                val candle = (this@ActionLambda.copy as Choice).value
                onCandle.invoke(candle)
            }

            6 -> {
                val mode = this@ActionLambda.model as ScanMode?
                val state = this@ActionLambda.copy as MutableState<Any?>
                // A null mode stores null; otherwise the enum constant's name is stored.
                state.value = mode?.name
            }

            7 -> {
                val zone = this@ActionLambda.model as String
                val state = this@ActionLambda.copy as MutableState<Any?>
                // Selecting the zone that is already current switches to "none"; otherwise the
                // zone is stored. "none" never toggles. Example: current "a" with zone "a" gives
                // "none", and current "none" with zone "none" stays "none".
                val current = state.value as String?
                state.value = if (current == zone && zone != "none") "none" else zone
            }

            8 -> {
                val savedDrawing = this@ActionLambda.model as MutableState<Any?>
                val drawingManager = this@ActionLambda.copy as MutableState<Any?>
                // The clearing script runs on the chart before the flag state is reset to false.
                PaperTradingUi.runScript(savedDrawing, "SMH.clearDrawings()")
                drawingManager.value = false
            }

            9 -> {
                val colab = this@ActionLambda.model as AppViewModelHolder
                val act = this@ActionLambda.copy as Activity
                val consentManager = colab.consent as ConsentManager
                val ownFetcher = ConsentFormListener(consentManager)
                val ode = (b3.b_2.l(act).q as b3.M_2).a_4() as b3.k_2
                b3.z_2.a()
                // Each branch below posts ownFetcher through b3.z_2.a with its own code: 0 when
                // alpha is null, 2 when alpha.b() is 2, 3 when ode holds no object, and 1 before
                // the retry path. Only when ode holds an object is that object called directly
                // with act.
                val alpha = (b3.b_2.l(act).s as b3.M_2).a_4() as S_2?

                if (alpha == null) {
                    b3.z_2.a.post(b3.j_2(ownFetcher, 0))
                } else if (alpha.c.c.get() != null || alpha.b() == 2) {
                    // This branch is reached when alpha.c.c holds a value or alpha.b() is 2, and a
                    // b() of 2 takes precedence.
                    if (alpha.b() == 2) {
                        b3.z_2.a.post(b3.j_2(ownFetcher, 2))
                    } else {
                        val clamp = ode.d.get() as b3.i_2?
                        if (clamp == null) {
                            b3.z_2.a.post(b3.j_2(ownFetcher, 3))
                        } else {
                            clamp.a(act, ownFetcher)
                            // After the stored object receives act and the listener, a follow-up
                            // task runs on ode.b.
                            ode.b.execute(A4.d_2(ode, 12))
                        }
                    }
                } else {
                    b3.z_2.a.post(b3.j_2(ownFetcher, 1))
                    if (alpha.c()) {
                        // A request is queued on alpha.b.o only when alpha.c() is true and no
                        // request is marked in progress. The flag is set first, and this path
                        // returns early, so the warning below is skipped.
                        val inProgress = synchronized(alpha.e) { alpha.g }
                        if (!inProgress) {
                            synchronized(alpha.e) { alpha.g = true }
                            val req = W_2(
                                alpha.b,
                                act,
                                alpha.h,
                                j_2(alpha, 25),
                                X1.p_2(alpha, 28),
                                0,
                            )
                            (alpha.b.o as Executor).execute(req)
                            return Unit
                        }
                    }
                    // On every other path both conditions are re-read and logged as a warning, and
                    // no request is made.
                    val ready = alpha.c()
                    val progressing = synchronized(alpha.e) { alpha.g }
                    Log.w(
                        "UserMessagingPlatform",
                        "Retry request is not executed. consentInfoUpdateHasBeenCalled=" +
                                "$ready, retryRequestIsInProgress=$progressing",
                    )
                }
                return Unit
            }

            else -> {
                val context = this@ActionLambda.model as Context
                val state = this@ActionLambda.copy as MutableState<Any?>
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "SMH Signal Pro history")
                }
                val entries = state.value as List<*>
                // Times are formatted in the default time zone, with the US locale so digits and
                // separators do not vary by device language.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                // Each row is written in this header's eleven column order, with fields appended
                // as plain text.
                val builder = StringBuilder("time,coin,timeframe,call,accuracy,conviction,entry,target,stop,status,exit\n")
                for (item in entries) {
                    val entry = item as TradeRecord
                    builder.append(format.format(Date(entry.time)))
                    builder.append(',')
                    builder.append(entry.symbol)
                    builder.append(',')
                    builder.append(entry.timeframe)
                    builder.append(',')
                    val call = entry.direction
                    // UP maps to BULLISH, DOWN maps to BEARISH, and any other value becomes
                    // NEUTRAL.
                    builder.append(if (call == "UP") "BULLISH" else if (call == "DOWN") "BEARISH" else "NEUTRAL")
                    builder.append(',')
                    builder.append(entry.accuracy)
                    builder.append(',')
                    builder.append(entry.conviction)
                    builder.append(',')
                    builder.append(entry.entry)
                    builder.append(',')
                    builder.append(entry.takeProfit)
                    builder.append(',')
                    builder.append(entry.stopLoss)
                    builder.append(',')
                    builder.append(entry.status)
                    builder.append(',')
                    // A null exit leaves the last column empty, so every row still has eleven
                    // fields.
                    builder.append(entry.exitPrice?.toString() ?: "")
                    builder.append('\n')
                }
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                // The chooser lets the user pick the receiving app. An empty history shares only
                // the header line.
                context.startActivity(Intent.createChooser(intent, "Share history (CSV)"))
            }
        }
        return Unit
    }

}

/*
 * The navigation state's members as kinds 0 and 1 read them under R8 names, handing on to
 * navigation 2.9: a navigator state's back-stack lock (a) and back stack (b), the back stack's
 * update (k), and the pop with transition (e).
 */
private fun NavigatorState.field(name: String): Any =
    NavigatorState::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

private val NavigatorState.a: Any get() = field("backStackLock")

@Suppress("UNCHECKED_CAST")
private val NavigatorState.b: MutableStateFlow<Any?> get() = field("_backStack") as MutableStateFlow<Any?>

private fun MutableStateFlow<Any?>.k(expected: Any?, update: Any?) {
    value = update
}

private fun NavigatorState.e(entry: NavBackStackEntry, saveState: Boolean) = popWithTransition(entry, saveState)
