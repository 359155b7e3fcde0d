/*
 * Bundles nine callback bodies into one function object: the constructor stores five captured
 * values plus classId, and invoke uses classId to pick a branch, cast those slots to the types
 * that branch needs and interpret the single argument. Some branches fill lazy lists or grids with
 * items, one accumulates mouse-wheel scroll, one draws a text cursor, one fills an input method
 * request, one attaches a popup and one forwards a seek. Each branch reads fixed slot positions,
 * so the secondary constructors reorder their parameters to match. Most branches return Unit;
 * branch 1 returns a Boolean and branch 4 returns an object built from the popup layout.
 */
package com.pelratro.play

import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic.MouseWheelScrollDelta
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import coil.util.ContinuationCallback
import kotlin.jvm.internal.Ref

// Function object shared by several lambdas; classId selects which body invoke runs.
class SearchLambda7(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val classId: Byte
) : (Any?) -> Any? {

    /**
     * Places list in slot 0, listState in 1, vm in 2, ui in 3 and intState in 4, the exact slots
     * branch 6 reads back, so changing this order breaks that branch's casts.
     */
    constructor(
        listState: MutableState<*>,
        vm: Vm,
        list: List<*>,
        intState: ParcelableSnapshotMutableIntState,
        ui: Ui
    ) : this(list, listState, vm, ui, intState, 6)

    /**
     * Maps firstLongState, state, secondLongState, thirdLongState and playback to slots 0 to 4;
     * branch 7 passes them to the seek call as playback, slot 0, slot 2, slot 1, slot 3, restoring
     * the parameter order shown here.
     */
    constructor(
        playback: Playback,
        firstLongState: ParcelableSnapshotMutableLongState,
        secondLongState: ParcelableSnapshotMutableLongState,
        state: MutableState<*>,
        thirdLongState: ParcelableSnapshotMutableLongState
    ) : this(firstLongState, state, secondLongState, thirdLongState, playback, 7)

    /**
     * Stores nav in slot 0, firstState in 1, vm in 2, secondState in 3 and thirdState in 4,
     * matching the casts in branch 5.
     */
    constructor(
        vm: Vm,
        nav: MNav,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>
    ) : this(nav, firstState, vm, secondState, thirdState, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Any classId outside 0 to 7 runs the final else branch.
        when (classId.toInt()) {
            0 -> {
                val results = captured0 as Results
                val tab = captured1 as MutableState<*>
                val vm = captured2 as Vm
                val ui = captured3 as Ui
                val playback = captured4 as Playback
                val content = argument as LazyGridIntervalContent
                // A null or non-String tab value throws here. Only "mv" and "se" are matched
                // exactly, and every other value, including an empty string, shows channels.
                val tabValue = tab.value as String
                if (tabValue == "mv") {
                    val movies = results.movies
                    val keySelector = `KbKt$$ExternalSyntheticLambda0`(21)
                    val size = movies.size
                    val key = `PlayerKt$PanelCatRow$1$1`(keySelector, movies, 11)
                    val contentType = `TvDemoKt$DmRow$lambda$90$lambda$89$lambda$88$$inlined$items$default$3`(movies, 6)
                    val itemContent = `SearchKt$SearchScreen$lambda$62$lambda$61$lambda$60$lambda$59$$inlined$itemsIndexed$default$4`(
                        movies, vm, ui, 0
                    )
                    // Each tab registers size items at once, with key and contentType both built
                    // over the same list as size, so all three describe the list read on this
                    // call.
                    content.`items$1`(size, key, contentType, ComposableLambdaImpl(-1942245546, true, itemContent))
                } else if (tabValue == "se") {
                    val series = results.series
                    val keySelector = `KbKt$$ExternalSyntheticLambda0`(22)
                    val size = series.size
                    val key = `PlayerKt$PanelCatRow$1$1`(keySelector, series, 12)
                    val contentType = `TvDemoKt$DmRow$lambda$90$lambda$89$lambda$88$$inlined$items$default$3`(series, 7)
                    val itemContent = `SearchKt$SearchScreen$lambda$62$lambda$61$lambda$60$lambda$59$$inlined$itemsIndexed$default$4`(
                        series, vm, ui, 1
                    )
                    content.`items$1`(size, key, contentType, ComposableLambdaImpl(-1942245546, true, itemContent))
                } else {
                    val channels = results.channels
                    val keySelector = `KbKt$$ExternalSyntheticLambda0`(23)
                    val size = channels.size
                    val key = `PlayerKt$PanelCatRow$1$1`(keySelector, channels, 13)
                    val contentType = `TvDemoKt$DmRow$lambda$90$lambda$89$lambda$88$$inlined$items$default$3`(channels, 5)
                    // Unlike the two other tabs, the channel rows also capture playback and the
                    // whole results object.
                    val itemContent = `MobileLiveKt$MobileLive$lambda$25$lambda$24$lambda$23$$inlined$items$default$4`(
                        channels, vm, playback, results, 1
                    )
                    content.`items$1`(size, key, contentType, ComposableLambdaImpl(-1942245546, true, itemContent))
                }
                return Unit
            }
            1 -> {
                val logic = captured0 as MouseWheelScrollingLogic
                val accumulated = captured1 as Ref.ObjectRef<Any?>
                val consumed = captured2 as Ref.FloatRef
                val scrollingLogic = captured3 as ScrollingLogic
                val notLowDelta = captured4 as Ref.BooleanRef
                val available = argument as Float
                // A null sum means no wheel delta was waiting in the channel; then nothing is
                // updated and false is returned, signalling that no scroll was taken.
                val delta = MouseWheelScrollingLogic.sumOrNull(logic.channel)
                if (delta != null) {
                    val velocityTracker = logic.velocityTracker
                    val timeMillis = delta.timeMillis
                    // value packs two floats into one Long: the high 32 bits feed the first
                    // tracker and the low 32 bits the second. For example, a value with high bits
                    // 0x3F800000 adds 1.0 to the first tracker.
                    val value = delta.value
                    (velocityTracker.values as VelocityTracker1D)
                        .addDataPoint(timeMillis, Float.fromBits((value shr 32).toInt()))
                    (velocityTracker.referenceQueue as VelocityTracker1D)
                        .addDataPoint(timeMillis, Float.fromBits((value and 0xffffffffL).toInt()))
                    // Deltas keep adding onto the running total held in accumulated, so consumed
                    // reflects everything gathered across calls, not just this batch.
                    val sum = (accumulated.element as MouseWheelScrollDelta).plus(delta)
                    accumulated.element = sum
                    consumed.element = scrollingLogic.toSingleAxisDeltaFromAngle_k_4lQ0M(
                        scrollingLogic.reverseIfNeeded_MK_Hz9U(sum.value)
                    )
                    // The flag is true when the collapsed single-axis delta differs from available
                    // by more than a low-delta threshold.
                    notLowDelta.element = !isLowScrollingDelta(consumed.element - available)
                }
                return delta != null
            }
            2 -> {
                val cursorAnimation = captured0 as CursorAnimationState
                val offsetMapping = captured1 as OffsetMapping
                val textFieldValue = captured2 as TextFieldValue
                val textFieldState = captured3 as LegacyTextFieldState
                val cursorBrush = captured4 as SolidColor
                val scope = argument as LayoutNodeDrawScope
                // Drawing the content first puts the cursor line on top of the text.
                scope.drawContent()
                val canvasDrawScope = scope.canvasDrawScope
                val cursorAlpha = cursorAnimation.`cursorAlpha$delegate`.floatValue
                // At alpha 0 the cursor is in its invisible blink phase, so no line is drawn.
                if (cursorAlpha != 0.0f) {
                    val selection = textFieldValue.selection
                    // The high 32 bits of the packed selection hold its start, which is mapped
                    // through offsetMapping into the displayed text before measuring.
                    val transformedOffset = offsetMapping.originalToTransformed((selection shr 32).toInt())
                    val layoutResult = textFieldState.layoutResult
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(transformedOffset)
                    } else {
                        // Without a layout result the cursor falls back to a zero rectangle,
                        // drawing a zero-height line at the left edge.
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is 2 dp in pixels, rounded down and never below 1: at density 1.5
                    // that is 3 px, at 2.75 it is floor(5.5) = 5 px, and at 0.4 floor(0.8) = 0 is
                    // raised to 1.
                    var strokeWidth = Math.floor(scope.toPx_0680j_4(2.0f).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    val halfWidth = strokeWidth / 2.0f
                    var x = cursorRect.left + halfWidth
                    // The line's centre is kept at least half a stroke inside both edges. With
                    // width 100 and stroke 3, a left of 99.5 gives 101, which is clamped to 98.5.
                    val maxX = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
                    if (x > maxX) {
                        x = maxX
                    }
                    // This lower clamp runs last, so on a canvas narrower than the stroke, maxX is
                    // below halfWidth and halfWidth wins.
                    if (x < halfWidth) {
                        x = halfWidth
                    }
                    // Odd widths are centred on a half pixel so the line stays sharp
                    val cursorX = if (strokeWidth.toInt() % 2 == 1) {
                        // Continuing the example: stroke 3 is odd, so floor(98.5) + 0.5 = 98.5; an
                        // even stroke of 2 instead rounds x to the nearest whole pixel.
                        Math.floor(x.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(x.toDouble()).toFloat()
                    }
                    // Each end point packs x into the high 32 bits and y into the low 32 bits as
                    // raw float bits, so both points share cursorX and differ only in top versus
                    // bottom.
                    val start = (cursorX.toRawBits().toLong() shl 32) or
                        (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
                    val end = (cursorX.toRawBits().toLong() shl 32) or
                        (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = canvasDrawScope.drawParams.canvas
                    var strokePaint = canvasDrawScope.strokePaint
                    // The paint is created once and cached on the draw scope, so later frames
                    // reuse it rather than allocating a new one on each draw.
                    if (strokePaint == null) {
                        strokePaint = Paint()
                        strokePaint.setStyle_k9PVt8s(1)
                        canvasDrawScope.strokePaint = strokePaint
                    }
                    val internalPaint = strokePaint.internalPaint
                    // The brush applies its colour with the cursor alpha, so the line fades with
                    // the blink animation.
                    cursorBrush.applyTo_Pq9zytI(cursorAlpha, canvasDrawScope.getSize_NH_jbRc(), strokePaint)
                    // The cached paint may carry settings from earlier use, so each property is
                    // reset to the cursor's value, and a setter is called only when the current
                    // value differs.
                    if (strokePaint.internalColorFilter != null) {
                        strokePaint.colorFilter = null
                    }
                    if (strokePaint._blendMode != 3) {
                        strokePaint.setBlendMode_s9anfk8(3)
                    }
                    if (internalPaint.strokeWidth != strokeWidth) {
                        strokePaint.strokeWidth = strokeWidth
                    }
                    if (internalPaint.strokeMiter != 4.0f) {
                        internalPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.getStrokeCap_KaPHkGw() != 0) {
                        strokePaint.setStrokeCap_BeK7IIE(0)
                    }
                    if (strokePaint.getStrokeJoin_LxFBmk8() != 0) {
                        strokePaint.setStrokeJoin_Ww9F2mQ(0)
                    }
                    if (!internalPaint.isFilterBitmap) {
                        strokePaint.setFilterQuality_vDHp3xo(1)
                    }
                    // A line from the top to the bottom of the cursor rectangle at cursorX.
                    canvas.drawLine_Wko1d7g(start, end, strokePaint)
                }
                return Unit
            }
            3 -> {
                val textFieldValue = captured0 as TextFieldValue
                val adapter: LegacyPlatformTextInputServiceAdapter =
                    captured1 as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = captured2 as ImeOptions
                val onEditCommand = captured3 as `TvDemoKt$$ExternalSyntheticLambda23`
                val onImeActionPerformed = captured4 as (ImeAction) -> Unit
                val request = argument as LegacyTextInputMethodRequest
                // The node can be null, and then the three fields taken from it below become null
                // too.
                val textInputModifierNode = adapter.textInputModifierNode
                // These values are copied onto the request, so it reflects the text, options and
                // callbacks captured when this object was built.
                request.state = textFieldValue
                request.imeOptions = imeOptions
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeActionPerformed
                request.legacyTextFieldState = textInputModifierNode?.legacyTextFieldState
                request.textFieldSelectionManager = textInputModifierNode?.textFieldSelectionManager
                request.viewConfiguration = textInputModifierNode?.currentValueOf(LocalViewConfiguration)
                return Unit
            }
            4 -> {
                val layout = captured0 as PopupLayout
                val onDismissRequest = captured1 as () -> Unit
                val properties = captured2 as PopupProperties
                val testTag = captured3 as String
                val layoutDirection = captured4 as LayoutDirection
                // Adding the view to the window manager must come before updateParameters, so the
                // popup is attached before its settings are applied.
                layout.windowManager.addView(layout, layout.params)
                layout.updateParameters(onDismissRequest, properties, testTag, layoutDirection)
                // The returned object is built from the same layout, giving the caller a handle
                // tied to this popup.
                return `KbKt$PhoneInput$lambda$48$lambda$47$$inlined$onDispose$1`(layout, 8)
            }
            5 -> {
                val vm = captured2 as Vm
                val nav = captured0 as MNav
                val firstState = captured1 as MutableState<*>
                val secondState = captured3 as MutableState<*>
                val thirdState = captured4 as MutableState<*>
                val content = argument as LazyListIntervalContent
                // The playlists are read from the store on each call, so every rebuild uses the
                // current list.
                val playlists = vm.store.playlists
                val keySelector = `PlayerKt$$ExternalSyntheticLambda6`(8)
                val size = playlists.size
                val key = ContinuationCallback(keySelector, playlists, 21)
                val contentType = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$2`(playlists, 13)
                val itemContent = `MobileLiveKt$MobileLive$lambda$25$lambda$18$lambda$17$$inlined$items$default$4`(
                    playlists, vm, nav, firstState, secondState, thirdState
                )
                // As in the grid branch, size, key and contentType all come from the same
                // playlists list.
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                return Unit
            }
            6 -> {
                val listState = captured1 as MutableState<*>
                val vm = captured2 as Vm
                val list = captured0 as List<*>
                val intState = captured4 as ParcelableSnapshotMutableIntState
                val ui = captured3 as Ui
                val content = argument as LazyListIntervalContent
                // The items come from listState's current value, not from list; list is only
                // handed on to the item content along with intState and ui.
                val items = listState.value as List<*>
                val keySelector = `KbKt$$ExternalSyntheticLambda0`(15)
                val size = items.size
                val key = `PlayerKt$PanelCatRow$1$1`(keySelector, items, 5)
                val contentType = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$2`(items, 27)
                val itemContent = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$4`(
                    items, vm, list, intState, ui
                )
                content.items(size, key, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
                return Unit
            }
            7 -> {
                // Forwards the Long argument and the four state slots, reordered to this parameter
                // list, to the seek function; the result is dropped and Unit returned.
                `FullPlayer$seekBy`(
                    captured4 as Playback,
                    captured0 as ParcelableSnapshotMutableLongState,
                    captured2 as ParcelableSnapshotMutableLongState,
                    captured1 as MutableState<*>,
                    captured3 as ParcelableSnapshotMutableLongState,
                    argument as Long
                )
                return Unit
            }
            else -> {
                val list = captured0 as List<*>
                val text = captured1 as String
                val textCallback = captured2 as Function1<*, *>
                val focusRequester = captured3 as FocusRequester
                val rowCallback = captured4 as Function2<*, *, *>
                val listContent = argument as LazyListIntervalContent
                // The three fixed items use keys "t", "f" and "h", which cannot clash with the
                // "g"-prefixed row keys added below.
                listContent.item("t", content = `_lambda$_1529797519`)
                val fieldContent = `TvDemoKt$$ExternalSyntheticLambda45`(text, textCallback, focusRequester, 0)
                // The field item receives text, its change callback and focusRequester, so it can
                // show the text and take focus.
                listContent.item("f", content = ComposableLambdaImpl(1790329946, true, fieldContent))
                // The header receives text and the full list.
                val headerContent = `TvDemoKt$$ExternalSyntheticLambda46`(text, list, 0)
                listContent.item("h", content = ComposableLambdaImpl(1959473721, true, headerContent))
                // One list item per row of four entries
                list.chunked(4).forEachIndexed { index, row ->
                    val rowContent = `TvDemoKt$$ExternalSyntheticLambda46`(10, row, rowCallback, false)
                    // Ten entries give rows of 4, 4 and 2 keyed g0, g1 and g2; an empty list adds
                    // only the three fixed items.
                    listContent.item("g$index", content = ComposableLambdaImpl(449254808, true, rowContent))
                }
                return Unit
            }
        }
    }
}
