/*
 * Serves as one of two callbacks picked by kind, each unpacking typed values from generic slots.
 * Kind 0 fills a lazy list scope for the home screen: a fixed top row, an optional hero item and
 * one item per list entry. When the list is empty it adds either an empty-state item or a skeleton
 * item. Kind 1 reacts to new text field coordinates: it records them on the field state, refreshes
 * the selection toolbar and handle visibility, and forwards the current text layout to the active
 * platform input session.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpKt
import coil.util.ContinuationCallback
import kotlin.math.MathKt

// kind 0: conteúdo da lista da MobileHome; kind 1: posicionamento do campo de texto
class MobileLambda26 private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
    val fourth: Any?,
    val fifth: Any?,
) : Function1<Any?, Unit> {

    /**
     * Slots hold first=title, second=list, third=vm, fourth=nav and fifth=playback. invoke casts
     * them back in that order, so any mismatch throws ClassCastException.
     */
    constructor(title: PmTitle?, list: List<M3uItem>, vm: Vm, flag: Boolean, nav: MNav, playback: Playback) : this(0, title, list, vm, flag, nav, playback)
    /**
     * Slots hold first=state, second=info, third=manager, fourth=value and fifth=mapping, matching
     * the casts in the else branch.
     */
    constructor(state: LegacyTextFieldState, flag: Boolean, info: WindowInfo, manager: TextFieldSelectionManager, value: TextFieldValue, mapping: OffsetMapping) : this(1, state, info, manager, flag, value, mapping)

    override fun invoke(p1: Any?) = when (kind.toInt()) {
        0 -> {
            val title = (first as PmTitle?)
            val list = (second as List<M3uItem>)
            val vm = (third as Vm)
            val nav = (fourth as MNav)
            val playback = (fifth as Playback)
            // Items appear in the order they are added to this scope: top, then hero, then the
            // entries, then the empty or skeleton item.
            val scope = (p1 as LazyListIntervalContent)
            val topRow = MobileLambda28(nav, vm)
            scope.item(key = "top", content = ComposableLambdaImpl(-1620655368, true, topRow))
            if (title != null) {
                // The hero: prefix keeps this key distinct from the fixed keys top, empty and
                // skeleton, since keys in a lazy list must be unique.
                val heroKey = "hero:" + title.key
                val hero = MobileLambda29(vm, title, playback, nav, 0.toByte())
                scope.item(key = heroKey, content = ComposableLambdaImpl(-656413293, true, hero))
            }
            val itemKey = M3uLambda0(13.toByte())
            val size = list.size
            val keys = ContinuationCallback(itemKey, list, 14.toByte())
            val contentTypes = MobileHomeInlinedItemsDefault2(list, 7.toByte())
            val itemContent = MobileHomeInlinedItemsDefault4(list, vm, playback, nav)
            // size tells the scope how many entries to request from the key, content-type and
            // content objects, all of which are built over the same list.
            scope.items(size, keys, contentTypes, ComposableLambdaImpl(802480018, true, itemContent))
            if (list.isEmpty()) {
                val ready = LoadState.READY
                // Both loads must be READY. For example, flag true with movies READY but series
                // not yet READY gives the skeleton, not the empty item.
                val loaded = vm.movieState == ready && vm.seriesState == ready
                if (flag && loaded) {
                    scope.item(key = "empty", content = emptyHomeItem)
                } else {
                    scope.item(key = "skeleton", content = skeletonHomeItem)
                }
            }
            Unit
        }

        else -> {
            val state = (first as LegacyTextFieldState)
            val info = (second as WindowInfo)
            val manager = (third as TextFieldSelectionManager)
            val value = (fourth as TextFieldValue)
            val mapping = (fifth as OffsetMapping)
            val coordinates = (p1 as LayoutCoordinates)
            // The coordinates are stored before the flag check, so they stay current even when the
            // rest of the update is skipped.
            state._layoutCoordinates = coordinates
            val layoutResult = state.layoutResult
            // If no layout result exists yet, this assignment is skipped.
            layoutResult?.innerTextFieldCoordinates = coordinates
            if (flag) {
                if (state.handleState === HandleState.Selection) {
                    // The cast of info to LazyWindowInfo is only reached when showFloatingToolbar
                    // is true; any other WindowInfo then throws.
                    if (state.showFloatingToolbar && (info as LazyWindowInfo).isWindowFocused) manager.showSelectionToolbar()
                    else manager.hideSelectionToolbar()
                    state.showSelectionHandleStart = DpKt.isSelectionHandleInVisibleBoundDefault(manager, true)
                    state.showSelectionHandleEnd = DpKt.isSelectionHandleInVisibleBoundDefault(manager, false)
                    // In selection mode the cursor handle follows whether the selection is
                    // collapsed, meaning start equals end.
                    state.showCursorHandle = value.selection.collapsed
                } else {
                    if (state.handleState === HandleState.Cursor) {
                        state.showCursorHandle = DpKt.isSelectionHandleInVisibleBoundDefault(manager, true)
                    }
                }
                BasicTextKt.notifyFocusedRect(state, value, mapping)
                val layoutResult2 = state.layoutResult
                if (layoutResult2 != null) {
                    val inputSession = state.inputSession
                    // The layout is forwarded only when a session exists, the field has focus, the
                    // inner coordinates are attached and the decoration box coordinates are known.
                    // If any piece is missing, the update ends without effect.
                    if (inputSession != null && state.hasFocus) {
                        val innerTextFieldCoordinates = layoutResult2.innerTextFieldCoordinates
                        if (innerTextFieldCoordinates != null && innerTextFieldCoordinates.isAttached) {
                            val decorationBoxCoordinates = layoutResult2.decorationBoxCoordinates
                            if (decorationBoxCoordinates != null) {
                                val textLayout = layoutResult2.value
                                val transform = PlayerOptionsPanelLambda(innerTextFieldCoordinates, 1.toByte())
                                val visibleBounds = MathKt.visibleBounds(innerTextFieldCoordinates)
                                // The decoration box bounds are expressed in the inner text
                                // field's local space, without clipping.
                                val decorationBox = innerTextFieldCoordinates.localBoundingBoxOf(decorationBoxCoordinates, false)
                                // Só repassa o layout se esta sessão de entrada ainda for a atual
                                if (inputSession.textInputService._currentInputSession.get() == inputSession) {
                                    inputSession.platformTextInputService.updateTextLayoutResult(value, mapping, textLayout, transform, visibleBounds, decorationBox)
                                }
                            }
                        }
                    }
                }
            }
            Unit
        }
    }
}
