/*
 * Holds several screen lambdas in one class. Each constructor stores its captures in the five
 * slots in its own order, together with a classId. invoke switches on classId, casts the slots
 * back and runs that body. Most branches treat p1 as the composer and call one composable with a
 * fixed changed value. Branches 0, 1 and 8 instead build a column or box layout node inline and
 * remember click handlers. Branch 2 takes a game and a string and returns a Boolean. A
 * constructor's slot order must match the casts in the branch that its id selects.
 */
package com.pelratro.play

import android.content.Context
import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

// Vários corpos de lambda numa só classe: classId escolhe o corpo, first..fifth guardam as capturas dele.
class SettingsLambda75 private constructor(
    @JvmField val classId: Byte,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes classId 8 and stores setFormat, vm, onPicked, format and playback in first to fifth.
     * This is the order in which branch 8 reads them back, so format ends up in fourth even though
     * it is the first parameter.
     */
    constructor(
        format: String,
        setFormat: Function1<*, *>,
        vm: Vm,
        playback: Playback,
        onPicked: Function1<*, *>,
    ) : this(8, setFormat, vm, onPicked, format, playback)

    /**
     * Puts vm in second and puts o, o1, o2 and o3 in first, third, fourth and fifth under the
     * given id. Branches 4, 5 and 7 read a Vm from second, which matches this layout.
     */
    constructor(
        vm: Vm,
        o: Any?,
        o1: Any?,
        o2: Any?,
        o3: Any?,
        mask: Int,
        id: Byte,
    ) : this(id, o, vm, o1, o2, o3)

    /**
     * Stores the values under id with o1 and o2 swapped: first=o, second=o2, third=o1, fourth=o3,
     * fifth=o4. As a result, o1 is read back from third.
     */
    constructor(
        o: Any?,
        o1: Any?,
        o2: Any?,
        o3: Any?,
        o4: Any?,
        id: Byte,
    ) : this(id, o, o2, o1, o3, o4)

    /**
     * Stores s in first and function in fifth. In between, o1 goes to second, o to third and o2 to
     * fourth, so the middle order differs from the parameter order.
     */
    constructor(
        s: String,
        o: Any?,
        o1: Any?,
        o2: Any?,
        function: Function0<*>,
        mask: Int,
        id: Byte,
    ) : this(id, s, o1, o, o2, function)

    /**
     * Fixes classId 3 and stores function1 in first, list in second, game in third, s in fourth
     * and function in fifth, which is how branch 3 casts them.
     */
    constructor(
        game: Football.Game,
        list: List<*>,
        s: String,
        function: Function0<*>,
        function1: Function1<*, *>,
        mask: Int,
    ) : this(3, function1, list, game, s, function)

    /**
     * Fixes classId 0 and stores the parameters in declaration order, the same order in which
     * branch 0 reads them.
     */
    constructor(
        thisOption: Function1<*, *>,
        vm: Vm,
        showMove: Function1<*, *>,
        ctx: Context,
        imageEpoch: ParcelableSnapshotMutableIntState,
    ) : this(0, thisOption, vm, showMove, ctx, imageEpoch)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The node setters, the LayoutNode constructor and the Empty sentinel are fetched once
        // here and shared by the branches that build a node.
        val companion = Modifier
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val constructor = LayoutNode.Constructor
        val empty = Composer.Companion.Empty
        // Ids 0 to 8 each have their own branch. Any other id falls through to else, which shows
        // the locked vault card.
        when (classId.toInt()) {
            0 -> {
                val thisOption = first as Function1<*, *>
                val vm = second as Vm
                val showMove = third as Function1<*, *>
                val ctx = fourth as Context
                val imageEpoch = fifth as ParcelableSnapshotMutableIntState
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                // p2 must be an Int here, or the cast above throws. When shouldExecute returns
                // false, the column and both of its rows are skipped.
                if (`$composer`.shouldExecute((`$changed` and 0b0011) != 0b0010, `$changed` and 1)) {
                    // Column arrangement with 2.0 spacing between children. Both Option rows below
                    // are placed by this policy.
                    val measurePolicy = columnMeasurePolicy(
                        Arrangement.SpacedAligned(2.0f, `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte())),
                        Alignment.Start,
                        `$composer`,
                        6,
                    )
                    val keyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val locals = `$composer`.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(`$composer`, companion)
                    // Opens the node group. When the composer is inserting, a new LayoutNode is
                    // created from constructor; otherwise the node already at this position is
                    // reused. end(true) at the bottom of the branch closes this group.
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    // The measure policy, locals, key hash and modifier are pushed onto the node
                    // in this order, with reconcile between the key hash and the modifier.
                    // Branches 1 and 8 use the same sequence.
                    Updater.set_impl(`$composer`, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(`$composer`, locals, setResolvedCompositionLocals)
                    Updater.set_impl(`$composer`, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(`$composer`)
                    Updater.set_impl(`$composer`, materialized, setModifier)

                    val history = Ic.History
                    // The handler is rebuilt only when thisOption, vm or showMove differ from the
                    // last composition, or when nothing is remembered yet. imageEpoch is captured
                    // but not compared, so the handler keeps the one from the composition that
                    // built it.
                    val historyChanged = `$composer`.changed(thisOption) or `$composer`.changed(vm) or
                        `$composer`.changed(showMove)
                    // rememberedValue reads slots by position. The two remember blocks must
                    // therefore keep their order and both run on every pass, or each would read
                    // the other's handler.
                    var onClearHistory = `$composer`.rememberedValue()
                    if (historyChanged || onClearHistory === empty) {
                        onClearHistory = TvDemoLambda21(thisOption, vm, showMove, imageEpoch, 7.toByte())
                        `$composer`.updateRememberedValue(onClearHistory)
                    }
                    // The third argument is null here, while branch 8 passes a selected flag in
                    // that position.
                    Option("Limpar histórico",
                            null,
                            null,
                            "st:history",
                            "Recentes e continuar assistindo",
                            history,
                            null,
                            onClearHistory as () -> Unit,
                            `$composer`,
                            0b1_1011_0000_0000_0000_0110,
                            0b0_0001_0001_1110,
                        )

                    val image = LineIc.Image
                    // ctx is compared with changedInstance, by identity, while the two functions
                    // use changed. vm is not a key for this handler.
                    val imagesChanged = `$composer`.changed(thisOption) or `$composer`.changedInstance(ctx) or
                        `$composer`.changed(showMove)
                    var onClearImages = `$composer`.rememberedValue()
                    if (imagesChanged || onClearImages === empty) {
                        // Same class as the history handler but with id 8, capturing ctx in place
                        // of vm.
                        onClearImages = TvDemoLambda21(thisOption, showMove, ctx, imageEpoch, 8.toByte())
                        `$composer`.updateRememberedValue(onClearImages)
                    }
                    Option("Limpar imagens guardadas",
                            null,
                            null,
                            "st:images",
                            "Capas e logos",
                            image,
                            null,
                            onClearImages as () -> Unit,
                            `$composer`,
                            0b1_1011_0000_0000_0000_0110,
                            0b0_0001_0001_1110,
                        )
                    // Closes the column node opened by startReusableNode. Without it, the group
                    // structure would no longer match.
                    `$composer`.end(true)
                } else {
                    `$composer`.skipToGroupEnd()
                }
                // Every composable branch returns Unit. Only branch 2 returns a value of its own.
                return Unit
            }
            1 -> {
                // The slots are read back as first=modifier, second=content, third=boundsState,
                // fourth=provider and fifth=onDismiss.
                val modifier = first as Modifier
                val boundsState = third as MutableState<*>
                val content = second as ComposableLambdaImpl
                val provider = fourth as BasicTextContextMenuProvider
                val onDismiss = fifth as () -> Unit
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute((`$changed` and 0b0011) != 0b0010, `$changed` and 1)) {
                    // Remembered with no keys, so the first callback built from boundsState is
                    // kept for the life of this slot, even if a later composition passes a
                    // different boundsState.
                    var onPositioned = `$composer`.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = MobileLambda41(boundsState, 6.toByte())
                        `$composer`.updateRememberedValue(onPositioned)
                    }
                    // Appends the positioning callback to the end of the caller's modifier chain.
                    val positioned = modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
                    // Box policy aligned to TopStart, with min constraints propagated to the
                    // children.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val keyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val locals = `$composer`.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(`$composer`, positioned)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    Updater.set_impl(`$composer`, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(`$composer`, locals, setResolvedCompositionLocals)
                    Updater.set_impl(`$composer`, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(`$composer`)
                    Updater.set_impl(`$composer`, materialized, setModifier)
                    // The content is emitted first and the context menu after it, inside the same
                    // box, so the menu is the later child. Content is called with a changed value
                    // of 0.
                    content.invoke(`$composer`, 0)
                    provider.ContextMenu(onDismiss, `$composer`, 6)
                    `$composer`.end(true)
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Unlike the other branches, p1 and p2 here are a game and a string rather than a
                // composer and flags.
                val map = first as HashMap<*, *>
                val list = third as List<*>
                val list1 = second as List<*>
                val map1 = fourth as HashMap<*, *>
                val map2 = fifth as Map<*, *>
                val game = p1 as Football.Game
                val s = p2 as String
                // Returns a Boolean: true exactly when FootballScreen$chOf gives a non-null result
                // for this game and string, using the two HashMaps, both lists and the Map from
                // fifth.
                return `FootballScreen$chOf`(map, list, list1, map1, map2, game, s) != null
            }
            3 -> {
                val game = third as Football.Game
                val list = second as List<*>
                val s = fourth as String
                val function = fifth as () -> Unit
                val function1 = first as Function1<*, *>
                val `$composer` = p1 as GapComposer
                // p2 is not read here. The callee gets a fixed value passed through
                // updateChangedFlags in place of the caller's flags, and branches 4 to 7 and else
                // do the same.
                MobileChannelPick(game, list, s, function, function1, `$composer`,
                        Updater.updateChangedFlags(0b1100_0000_0001))
                return Unit
            }
            4 -> {
                val vm = second as Vm
                val playback = first as Playback
                val ui = third as Ui
                val nav = fourth as MNav
                val function = fifth as () -> Unit
                val `$composer` = p1 as GapComposer
                // Same slot layout as branch 5. Only fifth differs: it holds a function here and a
                // String there.
                MobileMore(vm, playback, ui, nav, function, `$composer`,
                        Updater.updateChangedFlags(0b110_1100_0000_0001))
                return Unit
            }
            5 -> {
                val vm = second as Vm
                val playback = first as Playback
                val ui = third as Ui
                val nav = fourth as MNav
                val s = fifth as String
                val `$composer` = p1 as GapComposer
                MobileSettingPage(vm, playback, ui, nav, s, `$composer`,
                        Updater.updateChangedFlags(0b1100_0000_0001))
                return Unit
            }
            6 -> {
                val s = first as String
                val s1 = third as String
                val s2 = second as String
                val s3 = fourth as String
                val function = fifth as () -> Unit
                val `$composer` = p1 as GapComposer
                // The strings are read from first, third, second and fourth, so s1 comes from
                // third and s2 from second.
                DetailHero(s, s1, s2, s3, function, `$composer`, Updater.updateChangedFlags(1))
                return Unit
            }
            7 -> {
                val vm = second as Vm
                val rec = first as MovieRec
                val requester = third as FocusRequester
                val function = fourth as () -> Unit
                val function1 = fifth as () -> Unit
                val `$composer` = p1 as GapComposer
                // rec comes from first and vm from second, matching the layout that keeps vm in
                // second.
                RecCard(vm, rec, requester, function, function1, `$composer`, Updater.updateChangedFlags(1))
                return Unit
            }
            8 -> {
                val format = fourth as String
                val setFormat = first as Function1<*, *>
                val vm = second as Vm
                val playback = fifth as Playback
                val onPicked = third as Function1<*, *>
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute((`$changed` and 0b0011) != 0b0010, `$changed` and 1)) {
                    val measurePolicy = columnMeasurePolicy(
                        Arrangement.SpacedAligned(2.0f, `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte())),
                        Alignment.Start,
                        `$composer`,
                        6,
                    )
                    val keyHash = `$composer`.compositeKeyHashCode.hashCode()
                    val locals = `$composer`.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(`$composer`, companion)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    Updater.set_impl(`$composer`, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(`$composer`, locals, setResolvedCompositionLocals)
                    Updater.set_impl(`$composer`, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(`$composer`)
                    Updater.set_impl(`$composer`, materialized, setModifier)

                    // Any format other than exactly "m3u8" counts as TS. For example, "ts" or
                    // "mp4" select the TS row and "m3u8" selects HLS, so exactly one of isTs and
                    // isHls is true.
                    val isTs: Boolean = format != "m3u8"
                    // All five captures are keys. A new format therefore rebuilds this handler,
                    // and the HLS one below, on the next composition.
                    val tsChanged = `$composer`.changed(format) or `$composer`.changed(setFormat) or
                        `$composer`.changed(vm) or `$composer`.changed(playback) or `$composer`.changed(onPicked)
                    var onTs = `$composer`.rememberedValue()
                    if (tsChanged || onTs === empty) {
                        // SettingsLambda98 with id 0 is bound to the TS row here, and with id 1 to
                        // the HLS row below. Both handlers take the same five captures.
                        onTs = SettingsLambda98(format, setFormat, vm, playback, onPicked, 0.toByte())
                        `$composer`.updateRememberedValue(onTs)
                    }
                    // The third argument is isTs, so this row is passed true whenever the format
                    // is not "m3u8".
                    Option("MPEG-TS (.ts)",
                            null,
                            isTs,
                            "fmt:ts",
                            "Padrão, mais rápido",
                            null,
                            null,
                            onTs as () -> Unit,
                            `$composer`,
                            0b1_1011_0000_0000_0000_0110,
                            0b1_1001_0110,
                        )

                    val isHls: Boolean = format == "m3u8"
                    val hlsChanged = `$composer`.changed(format) or `$composer`.changed(setFormat) or
                        `$composer`.changed(vm) or `$composer`.changed(playback) or `$composer`.changed(onPicked)
                    var onHls = `$composer`.rememberedValue()
                    if (hlsChanged || onHls === empty) {
                        onHls = SettingsLambda98(format, setFormat, vm, playback, onPicked, 1.toByte())
                        `$composer`.updateRememberedValue(onHls)
                    }
                    // Gets isHls in the same position, the opposite of the TS row above.
                    Option("HLS (.m3u8)",
                            null,
                            isHls,
                            "fmt:hls",
                            "Mais compatível",
                            null,
                            null,
                            onHls as () -> Unit,
                            `$composer`,
                            0b1_1011_0000_0000_0000_0110,
                            0b1_1001_0110,
                        )
                    // Closes the column node opened earlier in this branch.
                    `$composer`.end(true)
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val s = first as String
                val requester = third as FocusRequester
                val function = second as () -> Unit
                // fourth is cast to the concrete `VodRowsScreenKt$NetflixVod$keys$1` type, so any
                // other object in that slot throws ClassCastException here.
                val keys = fourth as `VodRowsScreenKt$NetflixVod$keys$1`
                val function1 = fifth as () -> Unit
                val `$composer` = p1 as GapComposer
                // The slots are passed as s from first, function from second, requester from
                // third, keys from fourth and function1 from fifth.
                Vault.LockedCard(s, requester, function, keys, function1, `$composer`, Updater.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
