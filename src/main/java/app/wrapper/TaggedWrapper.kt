/*
 * Wraps one untyped `data` value whose concrete type is fixed by the constructor and `tag`, and
 * offers many unrelated operations on it. Each method casts `data` to the one type it needs, so it
 * must only be called on an instance built with that type, or the cast throws. The roles include
 * building a list of path commands, saving the signal history and the CPI reply in the preferences,
 * applying the splash theme, hiding the keyboard, opening a file channel, and resuming a
 * continuation from an HTTP callback. State lives only in `data`, which these methods mutate in
 * place.
 */
package app.wrapper

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.graphics.vector.PathNode.Close as CloseCommand
import androidx.compose.ui.graphics.vector.PathNode.CurveTo as CurveCommand
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo as HorizontalLineCommand
import androidx.compose.ui.graphics.vector.PathNode.LineTo as LineCommand
import androidx.compose.ui.graphics.vector.PathNode.MoveTo as MoveCommand
import androidx.compose.ui.graphics.vector.PathNode.QuadTo as QuadCommand
import androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo as RelativeCurveCommand
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo as RelativeLineCommand
import androidx.compose.ui.graphics.vector.PathNode.RelativeQuadTo as RelativeQuadCommand
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo as VerticalLineCommand
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat as NodeInfo
import api.ApiException
import app.market.MarketDataSource
import app.market2.TradeRecord
import com.smhsignalpro.app.R
import kotlinx.coroutines.CancellableContinuation as ResumableContinuation
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

class TaggedWrapper : HttpCallback {
    /**
     * Its type follows from the constructor used: the tag constructor builds it, the two-argument
     * constructor takes it as given, and for tag 18 it stays null.
     */
    @JvmField
    var data: Any?
    @JvmField
    val tag: Int
    /**
     * Chooses a fresh `data` by tag: 4 a path command list, 6 a two-int location buffer, 15 a
     * concurrent map, 19 an insertion-ordered map; every other tag leaves it null.
     */
    constructor(tag: Int) {
        this.tag = tag
        this.data = null
        when (tag) {
            4 -> data = ArrayList<Any?>(32)
            6 -> data = IntArray(2)
            15 -> {
                data = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }
            18 -> Unit
            19 -> data = LinkedHashMap<Any?, Any?>()
        }
    }

    /**
     * Stores the caller's value unchanged, which is the only way to hold the types no tag case
     * creates, such as File, DrawHost, View, PrefsStore or a continuation.
     */
    constructor(data: Any?, tag: Int) {
        this.tag = tag
        this.data = data
    }

    /**
     * Writes every entry as a short-keyed JSON object and stores the whole array as one string
     * under "history", replacing whatever was stored there; an empty list stores "[]".
     */
    fun saveHistory(history: List<TradeRecord>) {
        val array = JSONArray()
        for (entry in history) {
            val json = JSONObject().put("t", entry.time).put("s", entry.symbol).put("dir", entry.direction)
                .put("acc", entry.accuracy).put("conv", entry.conviction).put("entry", entry.entry)
                .put("tp", entry.takeProfit).put("sl", entry.stopLoss).put("exp", entry.expiry)
                .put("iv", entry.timeframe).put("plan", entry.plan).put("status", entry.status)
            // Exit keys are written only when present, so an entry without an exit price or time
            // has no "exitP" or "exitT" key at all.
            entry.exitPrice?.let { json.put("exitP", it.toDouble()) }
            entry.exitTime?.let { json.put("exitT", it.toLong()) }
            array.put(json)
        }
        (data as MarketDataSource).putString("history", array.toString())
    }

    /**
     * Resolving with references followed can still yield a plain value whose resourceId is 0; only
     * a nonzero id is applied to the activity's theme.
     */
    fun applyResolvedTheme(theme: Resources.Theme, value: TypedValue) {
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true)) {
            val resourceId = value.resourceId
            if (resourceId != 0) {
                (data as Activity).setTheme(resourceId)
            }
        }
    }

    fun verticalLineTo(value: Float) {
        (data as ArrayList<Any?>).add(VerticalLineCommand(value))
    }

    fun addExtraData(virtualViewId: Int, info: NodeInfo?, extraDataKey: String?, arguments: Bundle?) {}

    @Throws(FileNotFoundException::class)
    fun f(): FileChannel {
        return FileInputStream(data as File).channel
    }

    /**
     * Every close appends the same shared command instance.
     */
    fun close() {
        (data as ArrayList<Any?>).add(CloseCommand)
    }

    fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        (data as ArrayList<Any?>).add(CurveCommand(x1, y1, x2, y2, x3, y3))
    }

    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) {
        (data as ArrayList<Any?>).add(RelativeCurveCommand(dx1, dy1, dx2, dy2, dx3, dy3))
    }

    fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    fun hideKeyboard() {
        val view = data as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun horizontalLineTo(value: Float) {
        (data as ArrayList<Any?>).add(HorizontalLineCommand(value))
    }

    /**
     * Resumes only an active continuation, so one already resumed or cancelled is not touched
     * again.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        val continuation = data as ResumableContinuation<String>
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    /**
     * `use` closes the response on every return path. A null body counts as an empty string, and a
     * failed read resumes with that IOException.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val code = response.code
        val continuation = data as ResumableContinuation<String>
        response.use {
            val body: String
            try {
                body = response.body?.string() ?: ""
            } catch (e: IOException) {
                if (continuation.isActive) {
                    continuation.resumeWith(Result.failure(e))
                }
                return
            }
            // Activity is checked again after the read, since the body may take a while to arrive.
            if (!continuation.isActive) {
                return
            }
            // Any 2xx code succeeds with the raw body; every other code fails with an
            // ApiException.
            if (code in 200..299) {
                continuation.resumeWith(Result.success(body))
                return
            }
            // Prefer the server's error text, if the body carries one.
            val message = Regex("\"(msg|message|error)\"\\s*:\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(2)
            // With body {"error":"bad key"} and code 401 the failure is ApiException(401, "bad
            // key"); without a matching field, a 500-character body is cut to its first 140
            // characters.
            val shortMessage = (message ?: body).take(140)
            continuation.resumeWith(Result.failure(ApiException(code, shortMessage)))
        }
    }

    /**
     * All lookups share one TypedValue, so only the last resolution is what `applyResolvedTheme`
     * sees.
     */
    fun applyThemeAttributes() {
        val value = TypedValue()
        val theme = (data as Activity).theme
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true)
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)) {
            theme.getDrawable(value.resourceId)
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, value, true)
        applyResolvedTheme(theme, value)
    }

    /**
     * Path commands are kept in call order in the tag 4 list, so drawing order follows the order
     * of these calls.
     */
    fun lineTo(x: Float, y: Float) {
        (data as ArrayList<Any?>).add(LineCommand(x, y))
    }

    fun lineToRelative(dx: Float, dy: Float) {
        (data as ArrayList<Any?>).add(RelativeLineCommand(dx, dy))
    }

    fun moveTo(x: Float, y: Float) {
        (data as ArrayList<Any?>).add(MoveCommand(x, y))
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        (data as ArrayList<Any?>).add(QuadCommand(x1, y1, x2, y2))
    }

    fun quadToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        (data as ArrayList<Any?>).add(RelativeQuadCommand(dx1, dy1, dx2, dy2))
    }

    /**
     * Stores the given JSON text as a string field, not parsed, next to its save time under "cpi",
     * replacing any earlier value.
     */
    fun saveCpi(json: String, savedAt: Long) {
        (data as MarketDataSource).putString("cpi", JSONObject().put("json", json).put("at", savedAt).toString())
    }
}
