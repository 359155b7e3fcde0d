/*
 * A single Function1 object picks its behaviour from the byte in variant. Both constructors fill
 * the same five slots (subject, context, flag, selection, target), and invoke casts them back
 * according to the branch. The list branches receive a LazyListIntervalContent and register one
 * items block. Its count, key, content-type and item-content functions are all built over the same
 * row list, so they index the same rows. The tap branch receives an Offset and works on
 * LegacyTextFieldState: it first brings focus or the keyboard, then moves the cursor or clears a
 * selection only when the field is focused and flag is set.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda2`
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import coil.util.ContinuationCallback

/**
 * Shared lambda: variant 0 builds the category row, variant 1 handles a tap on a text field,
 * any other variant builds the channel list.
 */
class MobileVodLambda1 : Function1<Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 and 1 have their own branches, and every other value falls
     * to the else branch.
     */
    val variant: Byte
    val subject: Any?
    val context: Any?
    val flag: Boolean
    /**
     * Holds a different type per branch: TextFieldSelectionManager for variant 1, a nullable
     * String for variant 0, and a Channel for the else branch.
     */
    val selection: Any?
    val target: Any?

    constructor(
        state: LegacyTextFieldState,
        requester: FocusRequester,
        z: Boolean,
        manager: TextFieldSelectionManager,
        mapping: OffsetMapping
    ) {
        // This constructor always fixes variant to 1, so its fields always meet the casts of the
        // tap branch.
        variant = 1
        subject = state
        context = requester
        flag = z
        selection = manager
        target = mapping
    }

    /**
     * The caller must choose b so that the argument types match the casts of that branch, or the
     * first invoke throws ClassCastException; note that o1 goes into selection and o2 into target.
     */
    constructor(list: List<*>, o: Any?, o1: Any?, z: Boolean, o2: Any?, b: Byte) {
        variant = b
        subject = list
        context = o
        selection = o1
        flag = z
        target = o2
    }

    override fun invoke(o: Any?): Any? {
        // Gates cursor placement in variant 1 and is handed to the item content in both list
        // branches.
        val z = flag
        val unit = Unit
        when (variant.toInt()) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = subject as List<Any?>
                val categories = context as List<*>
                val s = selection as String?
                val nav = target as MNav
                val content = o as LazyListIntervalContent
                // Sized to the category count up front, since exactly one Pair is added per
                // category.
                val pairs = ArrayList<Any?>(categories.size)
                for (item in categories) {
                    val cat = item as Cat
                    val id = cat.id
                    val name = cat.name
                    pairs.add(Pair(id, name))
                }
                // The entries from subject come first, then the category pairs; for example, two
                // leading entries and three categories give five rows.
                val rows = list + pairs
                val keyFactory = `PlayerKt$$ExternalSyntheticLambda6`(15.toByte())
                val size = rows.size
                val keys = `PlayerKt$PanelCatRow$1$1`(keyFactory, rows, 2.toByte())
                val contentTypes = `AndroidPopup_androidKt$SimpleStack$1$1$3`(rows, 4.toByte())
                val itemContent = `TvDemoKt$DmRow$lambda$90$lambda$89$lambda$88$$inlined$items$default$4`(rows, s, z, nav)
                // Registers rows.size items; the key and content-type functions receive an index
                // into rows, so they must be built on the same list that gave size.
                content.items(size, keys, contentTypes, ComposableLambdaImpl(802480018, true, itemContent))
                return unit
            }
            1 -> {
                val state = subject as LegacyTextFieldState
                val requester = context as FocusRequester
                val manager = selection as TextFieldSelectionManager
                val mapping = target as OffsetMapping
                val offset = o as Offset
                // On an unfocused field the tap only requests focus. On a focused one it asks the
                // keyboard controller to show, and does nothing if no controller is attached.
                if (!state.hasFocus) {
                    FocusRequester.`requestFocus_3ESFkO8$default`(requester)
                } else {
                    val keyboardController: SoftwareKeyboardController? = state.keyboardController
                    if (keyboardController != null) {
                        (keyboardController as DelegatingSoftwareKeyboardController).show()
                    }
                }
                // hasFocus is read again here, after the focus request above.
                if (state.hasFocus && z) {
                    // Outside selection mode the tap places a collapsed cursor; while a selection
                    // handle is shown, the tap clears it through the manager at the same offset
                    // instead.
                    if (state.handleState != HandleState.Selection) {
                        val layoutResult: TextLayoutResultProxy? = state.layoutResult
                        // With no layout result the position cannot be mapped, so the tap is
                        // ignored.
                        if (layoutResult != null) {
                            val packedValue = offset.packedValue
                            val processor: WeakCache = state.processor
                            val onValueChange: `CoreTextFieldKt$$ExternalSyntheticLambda2` = state.onValueChange
                            // Maps the tap position to an offset in the displayed text, then back
                            // to the original text through mapping; for example, if mapping adds
                            // two display-only characters before the tap point, displayed offset 7
                            // maps to 5.
                            val transformedToOriginal = mapping.transformedToOriginal(
                                layoutResult.getOffsetForPosition_3MmeM6k(packedValue, true)
                            )
                            // Sends a copy of the value held by processor whose selection is a
                            // collapsed range at that offset.
                            onValueChange.invoke(
                                TextFieldValue.`copy_3r_uNRQ$default`(
                                    processor.values as TextFieldValue,
                                    null,
                                    TextRangeKt.TextRange(transformedToOriginal, transformedToOriginal),
                                    5
                                )
                            )
                            // The cursor handle is shown only for non-empty text; with empty text
                            // handleState keeps its old value.
                            if ((state.textDelegate.text as AnnotatedString).text.length > 0) {
                                val cursor = HandleState.Cursor
                                state.`handleState$delegate`.value = cursor
                            }
                        }
                    } else {
                        manager.`deselect__kEHs6E$foundation`(offset)
                    }
                }
                return unit
            }
            else -> {
                // Here list supplies the count, the keys, the content types and the item content,
                // and it is passed twice to the item content.
                val list = subject as List<*>
                val vm = context as Vm
                val channel = selection as Channel
                val playback = target as Playback
                val content = o as LazyListIntervalContent
                val keyFactory = `PlayerKt$$ExternalSyntheticLambda6`(12.toByte())
                val size = list.size
                // Passed to items in the key position and built over the same list that gave size.
                val callback = ContinuationCallback(keyFactory, list, 25.toByte())
                val contentTypes = `MobileKt$MobileHome$2$1$4$1$1$1$invoke$$inlined$items$default$2`(list, 17.toByte())
                val itemContent = `MobilePlayerKt$ChannelList$lambda$174$lambda$173$lambda$172$$inlined$items$default$4`(
                    list, vm, channel, flag, playback, list
                )
                content.items(size, callback, contentTypes, ComposableLambdaImpl(802480018, true, itemContent))
                return unit
            }
        }
    }
}
