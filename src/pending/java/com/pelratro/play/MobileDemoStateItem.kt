/*
 * Renders four different items of the demo list, all sharing one state, from a single Function3
 * that the lazy list calls with its item scope, the composer and the change flags. Each branch
 * first asks the composer whether it may skip, and if so jumps to the group end. Callbacks are
 * kept with rememberedValue and updateRememberedValue, so each slot builds its handler once; the
 * featured card also rebuilds its handlers when the item changes. The featured card builds its Box
 * and Column layout nodes directly on the composer, so each node it starts must be closed with
 * end(true) in reverse order.
 */
package com.pelratro.play

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.collection.internal.Lock
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.MathKt

/**
 * Lazy-list item of the demo screen bound to one [state]. [kind] selects the item:
 * 0 the category chips, 1 the featured card, 2 the second video row, else the "Todos" chip.
 */
class MobileDemoStateItem(val state: MutableState<Any?>, val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val empty = Composer.Companion.Empty
        when (kind.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Skipping is allowed only when bits 0 and 4 of the flags equal 16, as with
                // changed = 16; any other value, such as 17, runs the body.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This gives 18 dp of horizontal padding; the mask 2 leaves the vertical
                    // padding at its default.
                    val padding = OffsetKt.`PaddingValues_YgX7TsA$default`(18.0f, 2)
                    val spacing = Arrangement.SpacedAligned(8.0f,
                            `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte()))
                    // The row content callback is built only while the slot still holds
                    // Composer.Empty and is reused on every later recomposition.
                    var onSelect = composer.rememberedValue()
                    if (onSelect === empty) {
                        onSelect = MobileStateCallback(state, 18.toByte())
                        composer.updateRememberedValue(onSelect)
                    }
                    // The remembered callback is passed as the LazyRow's item content.
                    ChangeList.LazyRow(null, null, padding, spacing, null, null, false, null,
                            onSelect as Function1<Any?, Any?>, composer, 805331328, 491)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The featured item is the second entry of the fifth D_VIDEOS pair, so
                    // D_VIDEOS needs at least five pairs and that list at least two items, or
                    // indexing throws.
                    val item = ((MobileDemoKt.D_VIDEOS[4] as Pair<*, *>).second as List<*>)[1] as DItem
                    val companion = Modifier.Companion
                    // Padding of 18 dp at the sides and 6 dp on top, with the bottom left at its
                    // default, comes before the width, so the card is 36 dp narrower than its
                    // parent. The 1.25 ratio then sets height from width: a 360 dp parent gives a
                    // card 324 dp wide and 259.2 dp tall, clipped to 16 dp corners.
                    val cardModifier = ClipKt.clip(OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(
                            OffsetKt.`padding_qDBjuR0$default`(companion, 18.0f, 6.0f, 18.0f, 0.0f, 8), 1.0f), 1.25f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f))
                    // changed(item) compares the item with the value stored on the last pass, so a
                    // new item rebuilds the open handler even though the slot is no longer empty.
                    val itemChanged = composer.changed(item)
                    var onOpen = composer.rememberedValue()
                    if (itemChanged || onOpen === empty) {
                        onOpen = MobileDemoItemAction(item, state, 0.toByte())
                        composer.updateRememberedValue(onOpen)
                    }
                    val clickable = ImageKt.`clickable_oSLSa3U$default`(cardModifier, false, null,
                            onOpen as Function0<Any?>, 15)

                    // Box holding the artwork, the gradient and the text column
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    // These values are captured before startReusableNode and written into the node
                    // right after it is created or reused.
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxModifier = AbsoluteAlignment.materializeModifier(composer, clickable)
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    // On first composition a new LayoutNode is created; on later passes the
                    // existing node is reused and only the setters below apply changes.
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    // The measure policy, locals and key hash are set, and reconcile_impl runs
                    // before the modifier is set, so the modifier is applied last.
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setLocals)
                    val keyHash: Int = boxHash
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, boxModifier, setModifier)
                    val fill = SizeKt.FillWholeMaxSize
                    // The artwork fills the whole box and is its first child, so the gradient and
                    // the column drawn after it lie on top.
                    MobileDemoKt.DArt(item, fill, composer, 48)
                    val stops = arrayOfNulls<Pair<Float, Color>>(2)
                    // From the top down to 40% of the height the first stop's colour holds, then
                    // it blends into the second stop's colour at the bottom edge.
                    val firstStop = 0.4f
                    val transparentDark = ColorKt.Color(1315860)
                    stops[0] = Pair(firstStop, Color(transparentDark))
                    val lastStop = 1.0f
                    val dark = ColorKt.Color(3860075540L)
                    stops[1] = Pair(lastStop, Color(dark))
                    BoxKt.Box(ImageKt.`background$default`(fill, Lock.`verticalGradient_8A_3gB4$default`(stops)),
                            composer, 6)

                    // Column with title, details and the play button
                    val bottomStart = Alignment.Companion.BottomStart
                    // The column is aligned to the box's bottom-start corner with 16 dp on every
                    // side, so it sits over the lower end of the gradient.
                    val textModifier = OffsetKt.padding_3ABfNKs(BoxScopeInstance.align(companion,
                            bottomStart), 16.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                            Alignment.Companion.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, textModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(columnHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    val title = item.t
                    val outfit = F.outfit
                    // The title is 26 sp bold, followed by a 12 sp line that joins category and
                    // info with " · ", so category A and info B give "A · B".
                    ComponentsKt.Txt_UkQjaSs(title,
                            F.`s_umrlakM$default`(MathKt.getSp(26), Color.White, FontWeight.Bold, F.outfit, 0L, 16),
                            null, 0, null, false, composer, 196608, 28)
                    ComponentsKt.Txt_UkQjaSs(item.cat + " · " + item.info,
                            F.`s_umrlakM$default`(MathKt.getSp(12), MobileKt.MB_SEC, null, null, 0L, 28),
                            null, 0, null, false, composer, 196608, 28)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                    val play = Ic.play
                    // A second changed(item) check guards the play handler's own remembered slot,
                    // so both handlers are rebuilt together when the item changes.
                    val itemChangedAgain = composer.changed(item)
                    var onPlay = composer.rememberedValue()
                    if (itemChangedAgain || onPlay === empty) {
                        onPlay = MobileDemoItemAction(item, state, 1.toByte())
                        composer.updateRememberedValue(onPlay)
                    }
                    MobileKt.MobilePill("Assistir", play, true, onPlay as Function0<Any?>, composer, 390)
                    // The first end closes the column node and the second closes the box node,
                    // matching the two startReusableNode calls in reverse order.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val videos = MobileDemoKt.D_VIDEOS
                    // The second D_VIDEOS pair supplies this row's category and videos, so
                    // D_VIDEOS needs at least two pairs.
                    val category = (videos[1] as Pair<*, *>).first as String
                    val items = (videos[1] as Pair<*, *>).second as List<*>
                    var onSelect = composer.rememberedValue()
                    if (onSelect === empty) {
                        onSelect = MobileStateCallback(state, 17.toByte())
                        composer.updateRememberedValue(onSelect)
                    }
                    MobileDemoKt.DemoRow(category, items, false, onSelect as Function1<Any?, Any?>, composer, 3456)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The chip is shown selected only while state holds a zero-length String; a
                    // value that is not a String throws ClassCastException.
                    var selected = true
                    if ((state.value as String).length != 0) {
                        selected = false
                    }
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        // The click handler is remembered once and keeps referring to the state
                        // captured at that time.
                        onClick = MobileStateAction(state, 24.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    MobileKt.MobileChip(390, composer, "Todos", onClick as Function0<Any?>, selected)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
