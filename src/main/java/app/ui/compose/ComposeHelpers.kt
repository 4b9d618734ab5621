/*
 * Static helpers, exposed to Java callers through @JvmStatic: small Compose pieces for cards, pill
 * rows, tables and bars; text-selection handle math; float packing and NaN-checked rounding; ad
 * request classification; Bundle building; coroutine and future bridges; and a three-state regime
 * model fitted to a return series. The helpers keep no state between calls except the public
 * sSharedInstance field, so each one works only from its arguments. The selection helpers build on
 * one another: computeSelectionHandles runs getHandleOffset once per handle, and
 * adjustSelectionOffset defers line lookup and snapping through lazy initializers. Subclasses must
 * supply the five abstract operations on AbstractResolvableFuture, Listener and Waiter declared at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ui.compose

import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.StrictMode
import android.text.Layout
import android.text.TextUtils
import android.util.LongSparseArray
import android.util.Pair
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.translation.ViewTranslationResponse
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.adclient.AdRequestConfig
import app.adclient.ClientRegistry
import app.callbacks.BoundsProvider
import app.callbacks.CompletionCallback
import app.candles.MarketScanner
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import app.compat.TranslationCompat
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.concurrent.futures.AbstractResolvableFuture.Listener
import androidx.concurrent.futures.AbstractResolvableFuture.Waiter
import androidx.lifecycle.LifecycleOwner
import app.quant.Candle
import app.quant.HmmModel
import app.quant.ValueComparator
import androidx.compose.ui.relocation.BringIntoViewModifierNode
import app.selection.CurrentLineInitializer
import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.SelectionLayout
import androidx.compose.foundation.text.selection.BoundaryFunction
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.Selection
import app.selection.SnappedAnchorInitializer
import app.semantics.SemanticsBlock
import app.session.AppLogger
import app.tasks.EventLogTask
import app.theme.AppColors
import app.util.CommonUtils
import app.widgets.IndicatorDrawer
import app.widgets.ScoreBarDrawer
import com.google.android.gms.internal.ads.Fr
import com.google.android.gms.internal.ads.Wl
import com.google.android.gms.internal.ads.g8
import com.google.android.gms.internal.ads.ge
import com.google.android.gms.internal.ads.zc
import com.google.common.util.concurrent.ListenableFuture
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * The class is abstract only because of the five operations declared after the companion; every
 * helper lives in the companion and needs no instance.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "MemberVisibilityCanBePrivate")
abstract class ComposeHelpers {
    companion object {
        @JvmStatic
        fun scrollModifier(modifier: Modifier, scrollState: ScrollState, enabled: Boolean, isVertical: Boolean): Modifier {
            return if (isVertical) {
                modifier.verticalScroll(scrollState, enabled)
            } else {
                modifier.horizontalScroll(scrollState, enabled)
            }
        }

        @JvmStatic
        fun verticalScrollModifier(modifier: Modifier, scrollState: ScrollState, enabled: Boolean = true): Modifier {
            return scrollModifier(modifier, scrollState, enabled, true)
        }

        @Composable
        @JvmStatic
        fun rememberScrollState(): ScrollState {
            return rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }
        }

        @Composable
        @JvmStatic
        fun ContentBox(modifier: Modifier, content: @Composable () -> Unit) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(AppColors.surface, RoundedCornerShape(14.dp))
                    .border(1.dp, AppColors.border, RoundedCornerShape(14.dp))
                    .padding(12.dp)
            ) {
                content()
            }
        }

        @Composable
        @JvmStatic
        fun WeightedSpacer(weight: Float, modifier: Modifier = Modifier, height: Float = 1f, fill: Boolean = true) {
            Canvas(
                modifier = modifier.size(weight.dp).semantics(mergeDescendants = false, properties = SemanticsBlock(9)),
                onDraw = IndicatorDrawer(height)
            )
        }

        @JvmStatic
        fun getHandleOffset(info: SelectableInfo, handlesCrossed: Boolean, isStartHandle: Boolean, boundary: BoundaryFunction): Selection.AnchorInfo {
            val range = boundary.boundaryOf(info, if (isStartHandle) info.startOffset else info.endOffset)
            val offset = if (handlesCrossed xor isStartHandle) range.start else range.end
            return info.anchorAt(offset)
        }

        @JvmStatic
        fun adjustSelectionOffset(layout: SelectionLayout, info: SelectableInfo, previousAnchor: Selection.AnchorInfo): Selection.AnchorInfo {
            val rawEnd = info.endOffset
            val rawStart = info.startOffset
            val isStartHandle = layout.isStartHandle
            val currentRawOffset = if (isStartHandle) rawStart else rawEnd
            val layoutResult = info.layoutResult as TextLayoutResult
            val previousRawOffset = info.previousOffset
            val currentRawLine = lazy(LazyThreadSafetyMode.NONE, CurrentLineInitializer(info, currentRawOffset))
            val otherRawOffset = if (isStartHandle) rawEnd else rawStart
            val snappedAnchor = lazy(
                LazyThreadSafetyMode.NONE,
                SnappedAnchorInitializer(info, currentRawOffset, otherRawOffset, layout, currentRawLine)
            )
            // Any anchor whose selectableId is not 1 snaps at once, before line numbers are
            // computed.
            if (1L != previousAnchor.selectableId) return snappedAnchor.value
            // An unchanged raw offset returns the previous anchor object as is, so an unmoved
            // handle does not jitter.
            if (currentRawOffset == previousRawOffset) return previousAnchor
            val previousLine = layoutResult.multiParagraph.getLineForOffset(previousRawOffset)
            // Moving onto another line always snaps, which is the first point where currentRawLine
            // is evaluated.
            if (currentRawLine.value != previousLine) return snappedAnchor.value
            val previousOffset = previousAnchor.offset
            val wordBoundary = layoutResult.getWordBoundary(previousOffset)
            // -1 in previousRawOffset skips the direction test and goes straight to the word-edge
            // check.
            if (previousRawOffset != -1) {
                if (currentRawOffset == previousRawOffset) return info.anchorAt(currentRawOffset)
                // Crossing state comes from the raw offsets alone; equal offsets give COLLAPSED,
                // and the test below treats that like NOT_CROSSED.
                val crossStatus = if (rawStart < rawEnd) {
                    CrossStatus.NOT_CROSSED
                } else if (rawStart > rawEnd) {
                    CrossStatus.CROSSED
                } else {
                    CrossStatus.COLLAPSED
                }
                // Keeps the raw offset when the handle moves toward the inside of the selection. A
                // non-crossed start handle moving from 7 to 10 satisfies 10 >= 7 and stays at 10,
                // and a non-crossed end handle does so when it moves left. Crossing flips which
                // direction counts as inward.
                val keepRaw = if ((crossStatus == CrossStatus.CROSSED) xor isStartHandle) {
                    currentRawOffset >= previousRawOffset
                } else {
                    currentRawOffset <= previousRawOffset
                }
                if (keepRaw) return info.anchorAt(currentRawOffset)
            }
            // If the previous anchor sat inside a word rather than on its start or end, the handle
            // follows the raw offset; otherwise the anchor snaps again.
            if (previousOffset != wordBoundary.start && previousOffset != wordBoundary.end) {
                return info.anchorAt(currentRawOffset)
            }
            return snappedAnchor.value
        }

        @JvmStatic
        fun copyWithOffset(anchor: Selection.AnchorInfo, info: SelectableInfo, offset: Int): Selection.AnchorInfo {
            val direction = (info.layoutResult as TextLayoutResult).getBidiRunDirection(offset)
            val selectableId = anchor.selectableId
            return Selection.AnchorInfo(direction, offset, selectableId)
        }

        @JvmStatic
        fun computeSelectionHandles(layout: SelectionLayout, boundary: BoundaryFunction): Selection {
            val crossStatus = layout.crossStatus()
            val info = layout.info as SelectableInfo
            val handlesCrossed = crossStatus == CrossStatus.CROSSED
            return Selection(
                getHandleOffset(info, handlesCrossed, true, boundary),
                getHandleOffset(info, handlesCrossed, false, boundary),
                handlesCrossed
            )
        }

        @Composable
        @JvmStatic
        fun LabelValueRow(
            label: String,
            value: String,
            modifier: Modifier = Modifier,
            highlight: Boolean? = null,
            highlightColor: Color = AppColors.textPrimary
        ) {
            Row(
                modifier = modifier
                    .background(AppColors.surface, RoundedCornerShape(50))
                    .border(1.dp, AppColors.border, RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 7 dp dot and its spacer appear only when highlight is non-null: true gives
                // the positive color and false the negative one. With null the row begins with the
                // label.
                if (highlight != null) {
                    Box(
                        modifier = Modifier
                            .size(7.dp)
                            .background(if (highlight) AppColors.positive else AppColors.negative, CircleShape)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                }
                Text(text = label, color = AppColors.textSecondary, fontSize = 12.sp)
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = value,
                    color = highlightColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        @Composable
        @JvmStatic
        fun SectionTitle(text: String, modifier: Modifier = Modifier) {
            Text(
                text = text,
                modifier = modifier.padding(top = 18.dp, bottom = 8.dp),
                color = AppColors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        @Composable
        @JvmStatic
        fun ScoreBar(score: Double, modifier: Modifier = Modifier) {
            Canvas(
                modifier = modifier.width(90.dp).height(8.dp),
                onDraw = ScoreBarDrawer(score)
            )
        }

        @JvmStatic
        fun applyVolumeSettings(channel: SendChannel<VolumeSettingsChange>, change: VolumeSettingsChange) {
            channel.trySendBlocking(change)
        }

        @Composable
        @JvmStatic
        fun ResultTable(rows: List<Triple<String, String, Color>>, modifier: Modifier = Modifier) {
            Column(modifier = modifier.fillMaxWidth()) {
                rows.forEach { m ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = m.first,
                            modifier = Modifier.weight(1f).padding(end = 8.dp),
                            color = AppColors.textSecondary,
                            fontSize = 13.sp
                        )
                        Text(
                            text = m.second,
                            modifier = Modifier.weight(1.1f, fill = false),
                            color = m.third,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    // A 1 dp divider follows every row, the last one included.
                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(AppColors.border))
                }
            }
        }

        @Composable
        @JvmStatic
        fun CrossfadeContent(
            strats: Boolean?,
            modifier: Modifier = Modifier,
            animationSpec: FiniteAnimationSpec<Float>,
            label: String = "Crossfade",
            onSelectionClick: @Composable (Boolean?) -> Unit
        ) {
            // The transition targets strats, so each of null, true and false gets its own content
            // composition during a fade.
            val transition = updateTransition(strats, label)
            CrossfadeTransition(transition, modifier, animationSpec, null, onSelectionClick)
        }

        @OptIn(ExperimentalAnimationApi::class)
        @Composable
        @JvmStatic
        fun <T> CrossfadeTransition(
            transition: Transition<T>,
            modifier: Modifier,
            animationSpec: FiniteAnimationSpec<Float>,
            contentKey: ((T) -> Any?)?,
            content: @Composable (T) -> Unit
        ) {
            // Delegates to Compose's Transition.Crossfade with the given spec; content receives
            // the transition state it renders.
            transition.Crossfade(modifier = modifier, animationSpec = animationSpec, content = content)
        }

        @JvmStatic
        fun unwrapIntercepted(continuation: Continuation<*>): Continuation<*> {
            return continuation.intercepted()
        }

        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return Math.round(value)
        }

        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val v1 = val1.toRawBits().toLong()
            val v2 = val2.toRawBits().toLong()
            return (v1 shl 32) or (v2 and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun cornerRadiusToString(packedValue: Long): String {
            val xBits = (packedValue shr 32).toInt()
            val yBits = (packedValue and 0xFFFFFFFFL).toInt()
            if (Float.fromBits(xBits) == Float.fromBits(yBits)) {
                return "CornerRadius.circular(" + CommonUtils.formatFloat(Float.fromBits(xBits)) + ")"
            }
            return "CornerRadius.elliptical(" + CommonUtils.formatFloat(Float.fromBits(xBits)) + ", " +
                CommonUtils.formatFloat(Float.fromBits(yBits)) + ")"
        }

        @JvmStatic
        fun getRequesterType(extraBundle: Bundle): Int {
            val adNetworkExtras = extraBundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter") ?: extraBundle
            val queryInfoType = adNetworkExtras.getString("query_info_type")
            return if (!TextUtils.isEmpty(queryInfoType)) {
                when (queryInfoType) {
                    "requester_type_0" -> 1
                    "requester_type_1" -> 3
                    "requester_type_2" -> 4
                    "requester_type_3" -> 5
                    "requester_type_4" -> 6
                    "requester_type_5" -> 7
                    "requester_type_6" -> 8
                    "requester_type_7" -> 9
                    "requester_type_8" -> 10
                    else -> 2
                }
            } else 2
        }

        @JvmStatic
        fun getQueryInfoType(request: AdRequestConfig?): String? {
            if (request != null) {
                val extras = request.extras
                if (extras != null) {
                    return extras.getString("query_info_type")
                }
            }
            return "unspecified"
        }

        @JvmStatic
        fun normalizeRequesterType(queryInfoType: String?): String {
            return if (queryInfoType == null || TextUtils.isEmpty(queryInfoType)) {
                "unspecified"
            } else when (queryInfoType) {
                "requester_type_0" -> "0"
                "requester_type_1" -> "1"
                "requester_type_2" -> "2"
                "requester_type_3" -> "3"
                "requester_type_4" -> "4"
                "requester_type_5" -> "5"
                "requester_type_6" -> "6"
                "requester_type_7" -> "7"
                "requester_type_8" -> "8"
                else -> queryInfoType
            }
        }

        @JvmStatic
        fun logEvent(wl: Wl, eventName: String, vararg params: Pair<*, *>) {
            val flag = g8.b7
            // The flag value is read and cast to Boolean on every call; when it is false nothing
            // is built or sent.
            if (!(ClientRegistry.instance.flags.read(flag) as Boolean)) return
            // The call only hands the task to ge.a.execute; this method does not wait for the
            // event to be written.
            ge.a.execute(EventLogTask(wl, eventName, params, 2))
        }

        @JvmStatic
        fun runWithLaxStrictMode(context: Context, callable: Callable<*>): Any? {
            return try {
                val oldPolicy = StrictMode.getThreadPolicy()
                try {
                    // The new policy is built from the current one and only adds disk reads and
                    // disk writes, so all other thread checks stay as they were.
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder(oldPolicy)
                            .permitDiskReads()
                            .permitDiskWrites()
                            .build()
                    )
                    callable.call()
                } finally {
                    // The finally block restores the caller's policy even when callable throws, so
                    // the relaxed policy never outlives this call on the thread.
                    StrictMode.setThreadPolicy(oldPolicy)
                }
            } catch (e: Throwable) {
                AppLogger.logError("Unexpected exception.", e)
                zc.a(context).d("StrictModeUtil.runWithLaxStrictMode", e)
                null
            }
        }

        @JvmStatic
        fun columnIndexOf(cursor: Cursor, name: String): Int {
            val columnIndex = cursor.getColumnIndex(name)
            if (columnIndex >= 0) return columnIndex
            return cursor.getColumnIndexOrThrow("`$name`")
        }

        @JvmStatic
        fun getEllipsisOffsetLeft(layout: Layout, line: Int, paint: Paint): Float {
            val lineLeft = layout.getLineLeft(line)
            if (layout.getEllipsisCount(line) <= 0) return 0f
            // 1 is Layout.DIR_LEFT_TO_RIGHT; right-to-left paragraphs go through
            // getEllipsisOffsetRight.
            if (layout.getParagraphDirection(line) != 1) return 0f
            if (lineLeft >= 0.0f) return 0f
            
            val lineStart = layout.getLineStart(line)
            val ellipsisRight = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
            val ellipsisWidth = paint.measureText("…")
            val totalWidth = ellipsisRight + ellipsisWidth
            
            return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                kotlin.math.abs(lineLeft) + ((layout.width - totalWidth) / 2.0f)
            } else {
                kotlin.math.abs(lineLeft) + (layout.width - totalWidth)
            }
        }

        @JvmStatic
        fun getEllipsisOffsetRight(layout: Layout, line: Int, paint: Paint): Float {
            if (layout.getEllipsisCount(line) <= 0) return 0f
            val paragraphDirection = layout.getParagraphDirection(line)
            // -1 is Layout.DIR_RIGHT_TO_LEFT; all other directions return 0.
            if (paragraphDirection != -1) return 0f
            if (layout.width >= layout.getLineRight(line)) return 0f
            
            val lineStart = layout.getLineStart(line)
            val ellipsisLeft = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
            val ellipsisWidth = layout.getLineRight(line) - ellipsisLeft
            val totalWidth = ellipsisWidth + paint.measureText("…")
            val lineRight = layout.getLineRight(line)
            
            return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                (layout.width - lineRight) - (layout.width - totalWidth) / 2.0f
            } else {
                (layout.width - lineRight) - (layout.width - totalWidth)
            }
        }

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            return try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                val result = method.invoke(null) ?: return emptySet<Any>()
                val set = result as Set<*>
                if (set.all { it is IntArray }) set else emptySet<Any>()
            } catch (e: Throwable) {
                emptySet<Any>()
            }
        }

        @JvmStatic
        fun clearArrayRange(array: Array<Any?>, start: Int, end: Int) {
            for (i in start until end) array[i] = null
        }

        @JvmStatic
        fun getAdType(fr: Fr): Int {
            if (fr.r) return 2
            val request = fr.d
            val info = request.info
            val text = request.text
            if (info == null && text == null) return 1
            if (info != null && text != null) return 5
            if (info != null) return 3
            return 4
        }

        @JvmStatic
        fun toJavaClass(c: KClass<*>): Class<*> = (c as ClassBasedDeclarationContainer).jClass

        @JvmStatic
        fun toWrapperClass(c: KClass<*>): Class<*> {
            val clazz = (c as ClassBasedDeclarationContainer).jClass
            if (clazz.isPrimitive) {
                return when (clazz.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> Void::class.java
                    else -> clazz
                }
            }
            return clazz
        }

        @JvmField
        var sSharedInstance: Any? = null

        @JvmStatic
        fun extractBits(flags: Int, shift: Int): Int = (flags shr shift) and 31
        
        @JvmStatic
        fun invokeSuspendWithContext(block: suspend Any?.() -> Any?, value: Any?, continuation: Continuation<Any?>): Any? {
            return block.startCoroutineUninterceptedOrReturn(value, continuation)
        }

        @JvmStatic
        fun subarrayToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: Collection<*>): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                builder.append(transform(element))
            } else {
                if (element == null || element is CharSequence) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString())
                }
            }
        }

        @JvmStatic
        fun asListenableFuture(deferred: Deferred<*>): ListenableFuture<Any?> =
            CallbackToFutureAdapter.getFuture { completer ->
                deferred.invokeOnCompletion(CompletionCallback(8, completer, deferred))
                "Deferred.asListenableFuture"
            }

        @JvmStatic
        fun applyTranslations(manager: AndroidContentCaptureManager, responses: LongSparseArray<ViewTranslationResponse>) {
            val size = responses.size()
            for (i in 0 until size) {
                val key = responses.keyAt(i)
                val response = responses.get(key)
                if (response != null) {
                    val translation = TranslationCompat.getTextValue(response)
                    if (translation != null) {
                        val text = translation.text
                        if (text != null) {
                            manager.currentSemanticsNodes()[key.toInt()]
                                ?.semanticsNode
                                ?.unmergedConfig
                                ?.getOrNull(SemanticsActions.SetTextSubstitution)
                                ?.action
                                ?.invoke(AnnotatedString(text.toString()))
                        }
                    }
                }
            }
        }

        @JvmStatic
        suspend fun dispatchToAncestors(node: DelegatableNode, boundsProvider: () -> Rect?) {
            val self = node as Modifier.Node
            val attached = self.node.isAttached
            if (!attached) return
            check(attached) { "visitAncestors called on an unattached node" }
            // The search starts at this node's parent inside its own layout node, so the node
            // never finds itself.
            var current: Modifier.Node? = self.node.parent
            var layoutNode: LayoutNode? = node.requireLayoutNode()
            var found: Modifier.Node? = null
            // 0x80000 is the node kind bit of the ancestors searched for
            search@ while (layoutNode != null) {
                // A layout node whose aggregate child kind set lacks the bit contains no matching
                // node, so its whole chain is skipped and the walk moves to the parent layout
                // node.
                if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                    while (current != null) {
                        if ((current.kindSet and 0x80000) != 0) {
                            var candidate: Modifier.Node? = current
                            var stack: MutableVector<Modifier.Node>? = null
                            while (candidate != null) {
                                if (candidate is BringIntoViewModifierNode) {
                                    found = candidate
                                    break@search
                                }
                                // Searches a delegating node's delegates depth first. With exactly
                                // one matching delegate, that delegate becomes the next candidate
                                // without touching the stack. With two or more, the candidate and
                                // every further match are pushed and processed in last-in
                                // first-out order.
                                if ((candidate.kindSet and 0x80000) != 0 && candidate is DelegatingNode) {
                                    var child = candidate.delegate
                                    var count = 0
                                    while (child != null) {
                                        if ((child.kindSet and 0x80000) != 0) {
                                            count++
                                            if (count == 1) {
                                                candidate = child
                                            } else {
                                                if (stack == null) {
                                                    stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                                }
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(child)
                                            }
                                        }
                                        child = child.child
                                    }
                                    // A single matching delegate loops straight back to test it.
                                    // Otherwise the next candidate is popped from the stack, and
                                    // an empty stack ends this modifier node.
                                    if (count == 1) continue
                                }
                                candidate = if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1)
                            }
                        }
                        current = current.parent
                    }
                }
                layoutNode = layoutNode.parent
                // Parent layout nodes are searched from the tail of their node chain, so the nodes
                // nearest the child are tested first.
                current = layoutNode?.nodes?.tail
            }
            // No BringIntoViewModifierNode anywhere up the tree means there is nothing to scroll, and the
            // method returns.
            val parent = found as BringIntoViewModifierNode? ?: return
            val coordinates = node.requireLayoutCoordinates()
            // BoundsProvider wraps the caller's bounds with these coordinates, and the parent
            // decides how far to move.
            parent.bringChildIntoView(coordinates, BoundsProvider(3, boundsProvider, coordinates))
        }

        @JvmStatic
        fun formatDashedPair(d: String): String {
            val split = d.split("-")
            return "${MarketScanner.MONTHS[split[1].toInt() - 1]} ${split[0]}"
        }

        @JvmStatic
        fun findOwnerInHierarchy(view: View): LifecycleOwner? {
            var current: View? = view
            while (current != null) {
                // resource id of the tag that holds the owner
                val owner = current.getTag(2131230829) as? LifecycleOwner
                if (owner != null) {
                    return owner
                }
                val parent = CommonUtils.getViewParent(current)
                current = if (parent is View) parent else null
            }
            return null
        }

        @JvmStatic
        fun isSameLong(l1: Long, l2: Long): Boolean = l1 == l2

        @JvmStatic
        fun createCoroutine(
            receiver: Continuation<*>,
            completion: Continuation<Any?>,
            block: suspend Continuation<*>.() -> Any?
        ): Continuation<Unit> {
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic
        fun bundleOf(vararg pairs: kotlin.Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                when (val value = pair.second) {
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value as Parcelable)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        val componentType = value.javaClass.componentType
                        when {
                            // String arrays are tested before CharSequence arrays so they go
                            // through putStringArray. Arrays of other Serializable types are
                            // stored whole through putSerializable.
                            Parcelable::class.java.isAssignableFrom(componentType) ->
                                @Suppress("UNCHECKED_CAST")
                                bundle.putParcelableArray(key, value as Array<Parcelable>)
                            String::class.java.isAssignableFrom(componentType) ->
                                @Suppress("UNCHECKED_CAST")
                                bundle.putStringArray(key, value as Array<String>)
                            CharSequence::class.java.isAssignableFrom(componentType) ->
                                @Suppress("UNCHECKED_CAST")
                                bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                            Serializable::class.java.isAssignableFrom(componentType) ->
                                bundle.putSerializable(key, value as Serializable)
                            else -> {
                                val valueType = componentType.canonicalName
                                // Any other component type throws IllegalArgumentException naming
                                // the type and the key, so a bad value fails at once instead of
                                // being dropped.
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\""
                                )
                            }
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value as Serializable)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        // Values of any other type fail the same way, with the value's canonical
                        // class name in the message.
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\""
                        )
                    }
                }
            }
            return bundle
        }
    }

    /**
     * Subclasses supply these operations; this class declares them with no behavior of its own,
     * and the Boolean ones report whether the update took place.
     */
    abstract fun tryUpdateState(future: AbstractResolvableFuture<*>, expect: Listener?, update: Listener?): Boolean
    abstract fun compareAndSetValue(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean
    abstract fun compareAndSetNode(future: AbstractResolvableFuture<*>, expect: Waiter?, update: Waiter?): Boolean
    abstract fun onUpdate(waiter: Waiter, next: Waiter?)
    abstract fun onThreadBlocked(waiter: Waiter, thread: Thread?)
}
