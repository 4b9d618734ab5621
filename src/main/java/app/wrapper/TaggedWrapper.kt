/*
 * Wraps one untyped `data` value whose concrete type is fixed by the constructor and `tag`, and
 * offers many unrelated operations on it. Each method casts `data` to the one type it needs, so it
 * must only be called on an instance built with that type, or the cast throws. The roles include
 * building a list of path commands, transforming a DrawHost canvas, editing ad request parameters,
 * collecting view-model initializers into a factory, turning raw pointers into changes against
 * stored snapshots, and resuming a continuation from an HTTP callback. State lives only in `data`,
 * which these methods mutate in place.
 */
package app.wrapper

import access.NodeInfo
import access.NodeProviderBridge
import adevents.AdEventRelay
import adrequest.RequestParams
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import anim.CurveSource
import anim.FloatCurve
import anim.FloatVector
import anim.SpringCurve
import api.ApiException
import api.HistoryEntry
import async.ResumableContinuation
import collection.LongKeyedArray
import collection.Sentinels
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.Df
import com.google.android.gms.internal.ads.Hf
import com.google.android.gms.internal.ads.Kn
import com.smhsignalpro.app.MainActivity
import containers.ArraySearch
import draw.DrawHost
import event.PointerEventBatch
import graphics.Checks
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import httpinternal.HttpUtil
import input.RawPointerEvent
import layout.PositionCalculator
import measure.RectJson
import path.CloseCommand
import path.CurveCommand
import path.HorizontalLineCommand
import path.LineCommand
import path.MoveCommand
import path.QuadCommand
import path.RelativeCurveCommand
import path.RelativeLineCommand
import path.RelativeQuadCommand
import path.VerticalLineCommand
import pointer.PointerChange
import pointer.PointerSnapshot
import pointer.RawPointer
import storage.PrefsStore
import tasks.CleanupTask
import tasks.TaskScheduler
import ui.ViewTask
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import viewmodel.InitializerViewModelFactory
import viewmodel.ViewModelInitializer

class TaggedWrapper : CurveSource, org.chromium.net.c_2, Df, HttpCallback {
    /**
     * Its type follows from the constructor used: the tag constructor builds it, the two-argument
     * constructor takes it as given, and for tag 18 it stays null.
     */
    @JvmField
    var data: Any?
    @JvmField
    val tag: Int
    /**
     * Chooses a fresh `data` by tag: 4 a path command list, 5 request parameters, 6 a two-int
     * location buffer, 11 the pointer snapshot array, 15 a concurrent map, 19 an insertion-ordered
     * initializer map, 20 an `Hf`; every other tag, including 7, gets a NodeProviderBridge around
     * this instance.
     */
    constructor(tag: Int) {
        this.tag = tag
        this.data = null
        when (tag) {
            4 -> data = ArrayList<Any?>(32)
            // This test device entry is the one `addNetworkExtras` may later remove.
            5 -> data = RequestParams().also { it.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB") }
            6 -> data = IntArray(2)
            11 -> data = LongKeyedArray(10)
            15 -> {
                data = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }
            18 -> Unit
            19 -> data = LinkedHashMap<Any?, Any?>()
            20 -> {
                val taskRunner = TaskScheduler.shared
                val timeUnit = TimeUnit.MINUTES
                val hf = Hf()
                // Five minutes in nanoseconds, 300,000,000,000.
                hf.c = timeUnit.toNanos(5L)
                hf.a = taskRunner.createQueue()
                hf.b = CleanupTask(hf, Kn.l(StringBuilder(), HttpUtil.clientName, " ConnectionPool"))
                hf.d = ConcurrentLinkedQueue<Any?>()
                data = hf
            }
            else -> data = NodeProviderBridge(this)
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
     * Builds one SpringCurve per threshold component, all sharing damping and stiffness, and uses
     * tag 7 so `get(index)` picks from the array; a 3-component vector gives 3 curves.
     */
    constructor(dampingRatio: Float, stiffness: Float, thresholds: FloatVector) : this(Array(thresholds.size()) { i ->
        SpringCurve(dampingRatio, stiffness, thresholds.get(i))
    }, 7)

    /**
     * Writes every entry as a short-keyed JSON object and stores the whole array as one string
     * under "history", replacing whatever was stored there; an empty list stores "[]".
     */
    fun saveHistory(history: List<HistoryEntry>) {
        val array = JSONArray()
        for (entry in history) {
            val json = JSONObject().put("t", entry.time).put("s", entry.symbol).put("dir", entry.direction)
                .put("acc", entry.accuracy).put("conv", entry.conviction).put("entry", entry.entry)
                .put("tp", entry.takeProfit).put("sl", entry.stopLoss).put("exp", entry.expiry)
                .put("iv", entry.iv).put("plan", entry.plan).put("status", entry.status)
            // Exit keys are written only when present, so an entry without an exit price or time
            // has no "exitP" or "exitT" key at all.
            entry.exitPrice?.let { json.put("exitP", it.toDouble()) }
            entry.exitTime?.let { json.put("exitT", it.toLong()) }
            array.put(json)
        }
        (data as PrefsStore).putString("history", array.toString())
    }

    // The pivot is packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits.
    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        // Moving to the pivot, scaling and moving back keeps the pivot fixed: with pivot (10, 20)
        // and scale 2, point (10, 20) stays put and (15, 20) maps to (20, 20).
        val canvas = (data as DrawHost).canvas()
        val pivotXBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(pivotXBits)
        val pivotYBits = (pivot and 0xffffffffL).toInt()
        canvas.translate(pivotX, Float.fromBits(pivotYBits))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
    }

    /**
     * Resolving with references followed can still yield a plain value whose resourceId is 0; only
     * a nonzero id is applied to the activity's theme.
     */
    fun applyResolvedTheme(theme: Resources.Theme, value: TypedValue) {
        if (theme.resolveAttribute(2130903080, value, true)) {
            val resourceId = value.resourceId
            if (resourceId != 0) {
                (data as MainActivity).setTheme(resourceId)
            }
        }
    }

    /**
     * A null view does nothing.
     */
    fun showKeyboard() {
        val view = data as View?
        if (view != null) {
            var target: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                target = view.rootView.findFocus()
            } else {
                view.requestFocus()
                target = view
            }
            // With nothing focused, the root content view is the fallback target.
            if (target == null) {
                target = view.rootView.findViewById<View>(android.R.id.content)
            }
            // The task is posted only when the target's window has focus, so nothing is queued for
            // a window that is not focused.
            if (target != null && target.hasWindowFocus()) {
                target.post(ViewTask(target, 11))
            }
        }
    }

    fun translate(left: Float, top: Float) {
        (data as DrawHost).canvas().translate(left, top)
    }

    fun verticalLineTo(value: Float) {
        (data as ArrayList<Any?>).add(VerticalLineCommand(value))
    }

    /**
     * The same two-int array is overwritten on every call; a null view yields an all-zero
     * rectangle. Position is in screen coordinates, size is the view's laid-out width and height.
     */
    fun boundsOf(view: View?): JSONObject {
        val location = data as IntArray
        if (view == null) {
            return RectJson.create(0, 0, 0, 0)
        }
        val width = view.width
        val height = view.height
        view.getLocationOnScreen(location)
        return RectJson.create(location[0], location[1], width, height)
    }

    fun addExtraData(virtualViewId: Int, info: NodeInfo?, extraDataKey: String?, arguments: Bundle?) {}

    /**
     * Keeps one initializer per class: adding a class twice throws IllegalArgumentException and
     * leaves the first one in place.
     */
    fun addInitializer(clazz: kotlin.jvm.internal.e_2, initializer: (Any?) -> Any?) {
        val initializers = data as LinkedHashMap<kotlin.jvm.internal.e_2, ViewModelInitializer>
        if (initializers.containsKey(clazz)) {
            throw IllegalArgumentException(
                "A `initializer` with the same `clazz` has already been added: " + clazz.b() + "."
            )
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    /**
     * Extras are stored under the adapter's class name; a true "_emulatorLiveAds" flag in them
     * removes the test device added by the tag 5 constructor.
     */
    fun addNetworkExtras(bundle: Bundle) {
        val params = data as RequestParams
        params.networkExtras.putBundle(AdMobAdapter::class.java.name, bundle)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java && bundle.getBoolean("_emulatorLiveAds")) {
            params.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    /**
     * The factory receives initializers in the order they were added, since the map keeps
     * insertion order.
     */
    fun build(): InitializerViewModelFactory {
        val initializers = (data as LinkedHashMap<*, ViewModelInitializer>).values
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }

    @Throws(FileNotFoundException::class)
    override fun f(): FileChannel {
        return FileInputStream(data as File).channel
    }

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (data as DrawHost).canvas().clipRect(left, top, right, bottom, clipOp)
    }

    /**
     * Only tag 7 uses the index; any other tag returns `data` itself for every index.
     */
    override fun get(index: Int): FloatCurve {
        return when (tag) {
            7 -> (data as Array<*>)[index] as SpringCurve
            else -> data as FloatCurve
        }
    }

    /**
     * Every close appends the same shared command instance.
     */
    fun close() {
        (data as ArrayList<Any?>).add(CloseCommand.INSTANCE)
    }

    /**
     * Ignores all arguments and only notifies the relay's listener, doing nothing when it is null.
     */
    override fun i(name: String?, code: Int, detail: String?, flag: Boolean) {
        (data as AdEventRelay).listener?.c0()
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
     * Size is packed as width bits high and height bits low. For size 100 by 50 and insets 10, 5,
     * 10, 5 the new size is 80 by 40 and the canvas moves by (10, 5).
     */
    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val host = data as DrawHost
        val canvas = host.canvas()
        val width = Float.fromBits((host.size() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((host.size() and 0xffffffffL).toInt()) - (bottom + top)
        val widthBits = width.toRawBits().toLong()
        // Height is masked to 32 bits so its sign bits cannot overwrite the width in the high
        // half.
        val newSize = (height.toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)
        // A negative result reaches `Checks.illegalArgument` before `setSize` runs.
        if (!(Float.fromBits((newSize shr 32).toInt()) >= 0.0f && Float.fromBits((newSize and 0xffffffffL).toInt()) >= 0.0f)) {
            Checks.illegalArgument("Width and height must be greater than or equal to zero")
        }
        host.setSize(newSize)
        canvas.translate(left, top)
    }

    /**
     * All lookups share one TypedValue, so only the last resolution is what `applyResolvedTheme`
     * sees.
     */
    fun applyThemeAttributes() {
        val value = TypedValue()
        val theme = (data as MainActivity).theme
        theme.resolveAttribute(2130903093, value, true)
        if (theme.resolveAttribute(2130903091, value, true)) {
            theme.getDrawable(value.resourceId)
        }
        theme.resolveAttribute(2130903086, value, true)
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

    /**
     * Pairs each raw pointer with its stored snapshot by id to fill in previous uptime, position
     * and down state, then updates the snapshots for the next event.
     */
    fun convertPointers(event: RawPointerEvent, calculator: PositionCalculator): PointerEventBatch {
        val deleted = Sentinels.DELETED
        val previous = data as LongKeyedArray
        val pointers = event.pointers as List<*>
        val changes = LongKeyedArray(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val pointer = pointers[i] as RawPointer
            val id = pointer.id
            // Keys must stay sorted for this binary search; a negative index means the pointer has
            // no snapshot.
            val index = ArraySearch.binarySearch(previous.keys, previous.size, id)
            var stored: Any? = null
            if (index >= 0) {
                stored = previous.values[index]
                // A slot marked deleted counts as having no snapshot.
                if (stored === deleted) {
                    stored = null
                }
            }
            val snapshot = stored as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer seen for the first time reports its current uptime and position as
            // previous, with previous down false.
            if (snapshot == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousUptime = snapshot.uptime
                previousDown = snapshot.down
                // Snapshots keep screen positions, so a layout that moved since the last event
                // still yields a correct local previous position.
                previousPosition = calculator.screenToLocal(snapshot.positionOnScreen)
            }
            val pointerId = pointer.id
            changes.put(
                pointerId,
                PointerChange(
                    pointerId, pointer.uptime, pointer.position, pointer.down, pointer.pressure,
                    previousUptime, previousPosition, previousDown, pointer.type, pointer.history,
                    pointer.scrollDelta, pointer.originalPosition
                )
            )
            val down = pointer.down
            if (down) {
                // Only pressed pointers keep a snapshot; `put` replaces any older one for the same
                // id.
                previous.put(id, PointerSnapshot(pointer.uptime, pointer.positionOnScreen, down))
            } else {
                // Remove the pointer's snapshot by marking its slot as deleted.
                val removeIndex = ArraySearch.binarySearch(previous.keys, previous.size, id)
                if (removeIndex >= 0) {
                    val values = previous.values
                    if (values[removeIndex] !== deleted) {
                        values[removeIndex] = deleted
                        // `garbage` records that a deleted slot now exists; a slot already deleted
                        // is left as it is.
                        previous.garbage = true
                    }
                }
            }
        }
        return PointerEventBatch(changes, event)
    }

    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        (data as ArrayList<Any?>).add(QuadCommand(x1, y1, x2, y2))
    }

    fun quadToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        (data as ArrayList<Any?>).add(RelativeQuadCommand(dx1, dy1, dx2, dy2))
    }

    /**
     * Rotates about the pivot by the same move, transform, move back steps as `scale`, so the
     * pivot point does not move.
     */
    fun rotate(degrees: Float, pivot: Long) {
        val canvas = (data as DrawHost).canvas()
        val pivotXBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(pivotXBits)
        val pivotYBits = (pivot and 0xffffffffL).toInt()
        canvas.translate(pivotX, Float.fromBits(pivotYBits))
        canvas.rotate(degrees)
        canvas.translate(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
    }

    /**
     * Stores the given JSON text as a string field, not parsed, next to its save time under "cpi",
     * replacing any earlier value.
     */
    fun saveCpi(json: String, savedAt: Long) {
        (data as PrefsStore).putString("cpi", JSONObject().put("json", json).put("at", savedAt).toString())
    }
}
