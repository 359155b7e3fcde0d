/*
 * Packs many small parameterless actions into one function object: three untyped slots plus a
 * classId byte are fixed at construction, and invoke switches on classId, casts the slots to the
 * types that branch expects, and runs it. The secondary constructors fill the slots in the order
 * their branch reads them, and some swap argument positions to do so. Branches cover keyboard
 * input, playback and navigation handling, stored settings, and Compose internals such as
 * bring-into-view scrolling, movable content recomposition, graphics layer caching and stack-trace
 * assembly. Most branches return Unit; a few return a built object or null.
 */
package com.pelratro.play

import android.content.Context
import android.view.View
import androidx.collection.MutableScatterMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.LookaheadCapablePlaceable.ResettableRulerScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.roundToIntRect
import androidx.customview.poolingcontainer.PoolingContainerListener
import coil.Coil
import coil.RealImageLoader
import coil.disk.RealDiskCache
import coil.memory.RealMemoryCache
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import okhttp3.Request
import okhttp3.internal.http.StatusLine

/**
 * Instances hold no other state; the meaning and type of first, second and third depend entirely
 * on classId, so a slot passed in the wrong position fails with a ClassCastException inside
 * invoke.
 */
class SearchAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Byte,
) : () -> Any? {

    /**
     * The playback, boolean state and long state go into first, third and second respectively,
     * matching how branch 17 casts them.
     */
    constructor(
        playback: Playback,
        state: MutableState<*>,
        state1: ParcelableSnapshotMutableLongState,
    ) : this(playback, state1, state, 17)

    /**
     * Fills the slots for branch 4 with the composer, change list and reader; branch 4 does not
     * read the reference argument.
     */
    constructor(
        composer: GapComposer,
        list: ChangeList,
        reader: SlotReader,
        reference: MovableContentStateReference,
    ) : this(composer, list, reader, 4)

    /**
     * Stores vm first and ui second, the reverse of the parameter order, because branch 23 casts
     * first to Vm and second to Ui.
     */
    constructor(ui: Ui, vm: Vm, function: Function1<*, *>) : this(vm, ui, function, 23)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any classId without its own branch, including values above 25 or negative bytes, falls
        // to the else branch.
        return when (classId.toInt()) {
            0 -> {
                // Applies one key to ui.query: clr empties it, del drops the last character (an
                // empty query stays empty), sp appends a space, sym flips the boolean state, and
                // any other key appends its label lowercased, e.g. label "A" on query "ab" gives
                // "aba".
                val key = first as SKey
                val ui = second as Ui
                val state = third as MutableState<Boolean>
                when (key.action) {
                    "clr" -> {
                        ui.query = ""
                    }

                    "del" -> {
                        ui.query = ui.query.dropLast(1)
                    }

                    "sp"  -> {
                        ui.query = ui.query + " "
                    }

                    "sym" -> {
                        state.value =
                            !state.value
                    }

                    else -> {
                        ui.query =
                            ui.query + key.label.lowercase()
                    }
                }
                Unit
            }
            1 -> {
                // Settles bring-into-view requests that need no more scrolling, stops focus
                // tracking once the focused rect is fully visible, then writes the scroll delta
                // still required into the animation state.
                val node = first as ContentInViewNode
                val state = second as UpdatableAnimationState
                val spec = third as BringIntoViewSpec
                val bringIntoViewRequests = node.bringIntoViewRequests
                // Resume every pending request whose bounds are already fully visible
                while (true) {
                    val internalRequests = bringIntoViewRequests.beyondBoundsItems
                    if (internalRequests.size == 0) {
                        break
                    }
                    // Requests are checked from the end of the list; one with null bounds counts
                    // as satisfied and is resumed, while the first one not fully visible stops the
                    // loop, so the requests before it keep waiting.
                    val request = internalRequests.last() as ContentInViewNode.Request
                    val bounds = request.currentBounds() as Rect?
                    if (bounds != null && !node.isMaxVisible(bounds)) {
                        break
                    }
                    val requests = bringIntoViewRequests.beyondBoundsItems
                    (requests.removeAt(requests.size - 1) as ContentInViewNode.Request)
                        .continuation
                        .resume(Unit)
                }

                // Focus tracking is switched off only when the focused rect exists and fits
                // completely; a null rect leaves the flag as it was.
                if (node.trackingFocusedChild) {
                    val bounds = node.getFocusedRect() as Rect?
                    if (bounds != null && node.isMaxVisible(bounds)) {
                        node.trackingFocusedChild = false
                    }
                }

                // The delta is computed with IntSize.Zero as the size argument and replaces the
                // previous target value.
                state.value =
                    node.calculateScrollDelta(spec, IntSize.Zero)
                Unit
            }
            2 -> {
                // Reads the current list content from the derived state, builds a key-to-index map
                // from the list state's nearest range and that content, and returns a new item
                // provider combining all four.
                val derivedState = first as DerivedSnapshotState<*>
                val listState = second as LazyListState
                val itemScope = third as LazyItemScopeImpl
                val content = derivedState.value as LazyListIntervalContent
                val keyIndexMap = StatusLine(
                    listState.scrollPosition.nearestRangeState.value as IntRange,
                    content,
                )
                LazyListItemProviderImpl(listState, content, itemScope, keyIndexMap)
            }
            3 -> {
                // Computes the requested rect in local coordinates from the coordinator and the
                // rect supplier; the whole branch returns the adjusted rect or null.
                val node = first as BringIntoViewResponderNode
                val rect = BringIntoViewResponderNode.`bringIntoView$localRect`(
                    node,
                    second as NodeCoordinator,
                    third as () -> Rect?,
                )

                // A null local rect means there is nothing to bring into view, so null is returned
                // without touching the responder.
                if (rect != null) {
                    val responder = node.responder
                    // A viewport size of (-1, -1) is treated as not yet placed, and the branch
                    // throws rather than computing an offset against it.
                    if (responder.viewportSize == IntSize(-1, -1)) {
                        throwIllegalStateException(
                            "Expected BringIntoViewRequester to not be used before parents are placed."
                        )
                    }
                    // The rect is moved by the negated relocation offset, e.g. an offset of (0,
                    // 50) moves a rect whose top is 200 to a top of 150.
                    rect.translate(
                        -responder.relocationOffset(rect, responder.getViewportSizeOrZero(), Offset.Zero),
                    )
                } else {
                    null
                }
            }
            4 -> {
                // Points the composer at another change list and slot reader, clears node count
                // overrides and provider updates, and turns off implicitRootStart while the
                // movable content lambda runs.
                val composer = first as GapComposer
                val list = second as ChangeList
                val reader = third as SlotReader
                val changeListWriter = composer.changeListWriter
                val previousChangeList = changeListWriter.changeList
                // Each saved value is restored in its own finally block, innermost first, so an
                // exception from the lambda still leaves the composer and writer as they were.
                try {
                    changeListWriter.changeList = list
                    val previousReader = composer.reader
                    val nodeCountOverrides = composer.nodeCountOverrides
                    val providerUpdates = composer.providerUpdates
                    // Clearing these keeps the outer composition's overrides and provider updates
                    // from applying inside the nested invocation.
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = reader
                        val implicitRootStart = changeListWriter.implicitRootStart
                        try {
                            changeListWriter.implicitRootStart = false
                            composer.invokeMovableContentLambda(
                                null,
                                null,
                            )
                        } finally {
                            changeListWriter.implicitRootStart = implicitRootStart
                        }
                    } finally {
                        composer.reader = previousReader
                        composer.nodeCountOverrides = nodeCountOverrides
                        composer.providerUpdates = providerUpdates
                    }
                } finally {
                    changeListWriter.changeList = previousChangeList
                }
                Unit
            }
            5 -> {
                // Builds a composition stack trace: moves the writer to the anchor's group if one
                // is given, collects frames from there, then asks the error context for frames
                // starting at the last collected group offset.
                val anchor = first as GapAnchor?
                val writer = second as SlotWriter
                val context = third as OperationErrorContext

                if (anchor != null) {
                    // advanceBy takes a relative step, so the anchor's absolute index minus the
                    // current group gives the distance, e.g. anchor index 12 with current group 5
                    // advances by 7.
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }

                val immediateStart: List<ComposeStackTraceFrame> =
                    buildTrace(writer, null, writer.currentGroup, null)
                val mergePointStart = immediateStart.lastOrNull()?.groupOffset

                val traceSlice: List<ComposeStackTraceFrame> =
                    context.buildStackTrace(mergePointStart)

                // When both parts exist, the context's first frame is replaced by one with the
                // same group key, a null second argument and the merge point offset, joining the
                // two halves at a shared group; otherwise the slice is used unchanged.
                val fullTrace =
                    if (mergePointStart != null && traceSlice.isNotEmpty()) {
                        val firstFrame =
                            traceSlice.first()
                        val rest = traceSlice.drop(1)
                        listOf(
                            ComposeStackTraceFrame(
                                firstFrame.groupKey,
                                null,
                                mergePointStart,
                            ),
                        ) + rest
                    } else {
                        traceSlice
                    }

                // Frames near the writer position come first, followed by the context's frames.
                ComposeStackTrace(
                    immediateStart + fullTrace,
                    context.getSourceInformationEnabled(),
                )
            }
            6 -> {
                // Cancels the awaiter, then decrements the atomic value held in builder.headers
                // using a compare-and-set loop.
                val awaiter = first as AwaiterQueue.Awaiter
                val builder = second as Request.Builder
                val counter = third as Ref.IntRef
                awaiter.cancel()
                val headers: AtomicInteger = builder.headers as AtomicInt
                val element = counter.element
                // Decrement atomically, but only while bits 27..30 still hold the expected value
                var current: Int
                // The loop retries only when another thread changed the value between get and
                // compareAndSet; when the bits do not match it writes the same value back and
                // exits. E.g. element 2 and current 0x10000005: bits 27..30 equal 2, so the value
                // becomes 0x10000004.
                do {
                    current = headers.get()
                } while (
                    !headers.compareAndSet(
                        current,
                        if ((current ushr 27 and 0xf) == element) current - 1 else current,
                    )
                )
                Unit
            }
            7 -> {
                // Lazily creates the placeable's ruler-scope map and one ResettableRulerScope per
                // ruler, reusing the existing scope when the same ruler comes again, then runs the
                // block with that scope and the ruler.
                val block = first as (Any?, Any?) -> Any?
                val ref = second as Ref.ObjectRef<*>
                val ruler = third as VerticalRuler
                val placeable = ref.element as LookaheadCapablePlaceable
                var rulerScopes = placeable._rulerScopes
                if (rulerScopes == null) {
                    rulerScopes = MutableScatterMap()
                    placeable._rulerScopes = rulerScopes
                }
                var scope = rulerScopes[ruler]
                if (scope == null) {
                    scope = ResettableRulerScope(placeable)
                    rulerScopes[ruler] = scope
                }
                val rulerScope = scope as ResettableRulerScope

                // The flag is reset before every block call so it reflects only accesses made
                // during this run.
                rulerScope.coordinatesAccessed =
                    false
                block(rulerScope, ruler)
                Unit
            }
            8 -> {
                // Runs the layer block on the shared scope, rebuilds the outline from shape, size,
                // direction and density, and refreshes the coordinator's cached shape, clip and
                // bounds only when one of them differs from the previous call.
                val layerBlock = first as (ReusableGraphicsLayerScope) -> Any?
                val coordinator = second as NodeCoordinator
                val ref = third as Ref.BooleanRef
                val graphicsLayerScope = NodeCoordinator.graphicsLayerScope
                layerBlock(graphicsLayerScope)
                val shapeUnchanged =
                    coordinator.lastShape == graphicsLayerScope.shape
                val clipChanged =
                    coordinator.lastClip != graphicsLayerScope.clip
                val outline = graphicsLayerScope.shape.createOutline(
                    graphicsLayerScope.size,
                    graphicsLayerScope.layoutDirection,
                    graphicsLayerScope.graphicsDensity,
                )
                graphicsLayerScope.outline = outline
                val boundsUnchanged =
                    coordinator.graphicsOutlineBoundsCache == outline.bounds
                // The boolean ref reports to the caller whether the outline bounds moved,
                // regardless of shape or clip changes.
                ref.element = !boundsUnchanged
                if (!shapeUnchanged || clipChanged || !boundsUnchanged) {
                    coordinator.lastShape = graphicsLayerScope.shape
                    coordinator.lastClip = graphicsLayerScope.clip
                    coordinator.graphicsOutlineBoundsCache =
                        graphicsLayerScope.outline?.bounds ?: Rect.Zero
                    // Bounds are rounded to whole pixels and stored back as a float Rect, e.g.
                    // (0.4, 0.6, 10.5, 20.2) becomes (0, 1, 11, 20).
                    val intBounds = graphicsLayerScope.outline?.bounds?.roundToIntRect()
                    coordinator.lastOutlineBounds =
                        if (intBounds != null) {
                            Rect(
                                intBounds.left.toFloat(),
                                intBounds.top.toFloat(),
                                intBounds.right.toFloat(),
                                intBounds.bottom.toFloat(),
                            )
                        } else {
                            Rect.Zero
                        }
                    // Semantics are invalidated only after the block has run at least once before,
                    // and only when clipping toggles or clipping stays on while the shape changes.
                    if (coordinator.wasLayerBlockInvoked &&
                        (clipChanged || (coordinator.lastClip && !shapeUnchanged))
                    ) {
                        coordinator.layoutNode.invalidateSemantics()
                    }
                }
                // Set after the checks, so the first call never invalidates semantics.
                coordinator.wasLayerBlockInvoked = true
                Unit
            }
            9 -> {
                // Undoes two registrations on the compose view: the root attach-state listener and
                // the entry in its pooling container listener list.
                val composeView = first as AbstractComposeView
                val rootAttachedListener = second as View.OnAttachStateChangeListener
                val listener = third as PoolingContainerListener
                composeView.removeOnAttachStateChangeListener(
                    rootAttachedListener,
                )
                composeView.poolingContainerListenerHolder
                    .listeners
                    .remove(listener)
                Unit
            }
            10 -> {
                // Handles a back action. The MyList check comes before the stack-size check, so a
                // one-entry stack topped by MR.MyList sets the state rather than going to
                // playlists.
                val vm = first as Vm
                val nav = second as MNav
                val state = third as MutableState<Boolean>
                val error = vm.listError != null
                when {
                    error && nav.stack.lastOrNull() == MR.MyList -> {
                        state.value = true
                    }

                    error && nav.stack.size <= 1 -> {
                        nav.toPlaylists()
                    }

                    else -> {
                        // Without an error, pop is tried first; when nothing was popped, a tab
                        // other than HOME switches to HOME, and only on HOME is the state set
                        // true.
                        if (!nav.pop()) {
                            if (
                                nav.tab != MTab.HOME
                            ) {
                                nav.tab = MTab.HOME
                            } else {
                                state.value = true
                            }
                        }
                    }
                }
                Unit
            }
            11 -> {
                // Updates the live format in memory and persists it under liveFormat, then stops
                // playback before reloading all data so the old stream is not kept running, and
                // shows a toast last.
                val vm = first as Vm
                val s = second as String
                val playback = third as Playback
                val store = vm.store
                store.liveFormat.value = s
                store.p
                    .edit()
                    .putString("liveFormat", s)
                    .apply()
                playback.stop()
                vm.reloadAll()
                AppToast.show(I18n.tr("Formato alterado"))
                Unit
            }
            12 -> {
                val vm = first as Vm
                val onError = second as () -> Any?
                val nav = third as MNav
                // With a list error set, onError runs instead of navigating back; the result of
                // pop is not used.
                if (vm.listError != null) {
                    onError()
                } else {
                    nav.pop()
                }
                Unit
            }
            13 -> {
                val vm = first as Vm
                val catId = second as String
                val cat = third as Cat
                val store = vm.store
                // Keys join the two ids with a colon, e.g. catId "live" and cat.id "7" give
                // "live:7".
                val key = "$catId:${cat.id}"
                val set =
                    store.hiddenCats
                // remove returns false when the key was absent, so this single call toggles
                // membership; the whole set is then saved as a list.
                if (!set.remove(key)) {
                    set.add(key)
                }
                store.save("hiddenCats", set.toList())
                Unit
            }
            14 -> {
                val vm = first as Vm
                val state = second as ParcelableSnapshotMutableIntState
                (third as MutableState<Any?>).value = Triple(
                    "Limpar o histórico?",
                    "Os canais recentes e o \"Continuar assistindo\" serão apagados.",
                    {
                        vm.store.clearHistory()
                        state.intValue++
                    },
                )
                Unit
            }
            15 -> {
                val current = first as Pair<Int, String>
                val playback = second as Playback
                val onDone = third as () -> Any?
                val i = RESIZE.indexOf(current)
                val next = RESIZE[(i + 1) % RESIZE.size]
                playback.resize =
                    next.first
                AppToast.show(
                    I18n.tr("Tela") + ": " + I18n.tr(next.second),
                )
                onDone()
                Unit
            }
            16 -> {
                val episodes = first as List<Episode>
                val playback = second as Playback
                val series = third as Series
                // Opens the first episode with the whole list as the queue, passing 1L as the
                // third argument, then seeks to 0; an empty list does nothing.
                val episode =
                    episodes.firstOrNull()
                if (episode != null) {
                    val item =
                        episodeItem(
                            series,
                            episode,
                        )
                    val queue =
                        episodes.map {
                            episodeItem(
                                series,
                                it,
                            )
                        }
                    playback.openFull(
                        item,
                        queue,
                        1L,
                    )
                    playback.exo.seekTo(0L)
                }
                Unit
            }
            17 -> {
                val playback = first as Playback
                val state = third as MutableState<Boolean>
                val state1 = second as ParcelableSnapshotMutableLongState
                // Toggles play and pause from the current playing state, then shows the overlay
                // with the boolean and long states.
                val exo = playback.exo
                if (exo.isPlaying) {
                    exo.pause()
                } else {
                    exo.play()
                }
                showOverlay(state, state1)
                Unit
            }
            18 -> {
                val playback = first as Playback
                val item = second as PlayItem
                val onDone = third as () -> Any?
                playback.play(item, playback.list)
                onDone()
                Unit
            }
            19 -> {
                val prev = first as Channel?
                val ch = second as Channel
                val playback = third as Playback
                // Switches back to the previous channel only when one exists and its id differs
                // from the current channel.
                if (prev != null && prev.id != ch.id) {
                    playback.play(
                        liveItem(prev),
                        playback.list,
                    )
                }
                Unit
            }
            20 -> {
                val ref = first as Ref.FloatRef
                val playback = second as Playback
                val panel = third as State<*>
                // A long enough swipe with no panel open switches to the neighbouring item
                if (panel.value == PPanel.NONE && abs(ref.element) > 120f) {
                    // A negative offset asks neighbor for 1 and a positive one for -1; e.g. -150
                    // exceeds 120 and requests neighbor(1). A null result leaves playback
                    // unchanged.
                    val shift =
                        playback.neighbor(
                            if (ref.element < 0f) 1 else -1,
                        )
                    if (shift != null) {
                        playback.play(shift, playback.list)
                    }
                }
                Unit
            }
            21 -> {
                val onMessage = first as (String) -> Any?
                val context = second as Context
                val state = third as ParcelableSnapshotMutableIntState
                // Clearing the image caches is best effort
                try {
                    // Clears the strong and weak memory caches when a memory cache exists, and the
                    // disk cache when one exists; on any exception the counter increment and
                    // message still run.
                    val loader = Coil.imageLoader(context) as RealImageLoader
                    val memoryCache = loader.memoryCacheLazy.value as RealMemoryCache?
                    if (memoryCache != null) {
                        memoryCache.strongMemoryCache.clearMemory()
                        memoryCache.weakMemoryCache.clearMemory()
                    }
                    val diskCache = loader.diskCacheLazy.value as RealDiskCache?
                    diskCache?.clear()
                } catch (e: Throwable) {
                }
                state.intValue++
                onMessage("Imagens apagadas")
                Unit
            }
            22 -> {
                val vm = first as Vm
                val onMessage = second as (String) -> Any?
                val nonce = third as ParcelableSnapshotMutableIntState
                // Clears the stored history, increments the nonce so its value changes, then
                // reports the message.
                vm.store.clearHistory()
                nonce.intValue++
                onMessage("Histórico apagado")
                Unit
            }
            23 -> {
                val ui = second as Ui
                val vm = first as Vm
                val onMessage = third as (String) -> Any?
                ui.pinPrompt = PinPrompt("Senha atual", "Digite a senha atual (padrão 0000).") { entered: String ->
                    if (entered != vm.pin) {
                        onMessage("Senha incorreta.")
                    } else {
                        ui.pinPrompt = PinPrompt("Nova senha", "Defina a nova senha (4 dígitos)") { p: String ->
                            vm.pin = p
                            onMessage("Senha alterada")
                        }
                    }
                }
                Unit
            }
            24 -> {
                (first as (DItem, FocusRequester) -> Any?)(
                    second as DItem,
                    third as FocusRequester,
                )
                Unit
            }
            25 -> {
                val string = first as String
                val requester = second as FocusRequester
                val kbSubmitCallback = third as (String) -> Any?
                Kb.open(
                    "Buscar",
                    string,
                    requester,
                    null,
                    { p1: String ->
                        kbSubmitCallback(
                            p1,
                        )
                    },
                )
                Unit
            }
            else -> {
                // Every classId without its own branch ends here and resets all three int states
                // to 0.
                val state = first as ParcelableSnapshotMutableIntState
                val state1 = second as ParcelableSnapshotMutableIntState
                val state2 = third as ParcelableSnapshotMutableIntState
                state.intValue = 0
                state1.intValue =
                    0
                state2.intValue = 0
                Unit
            }
        }
    }
}
