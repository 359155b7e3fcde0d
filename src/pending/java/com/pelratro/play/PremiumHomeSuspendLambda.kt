/*
 * Runs seven different coroutine bodies through one resumable class, with the body chosen by the
 * kind byte given at construction. Before every suspending call, each body saves the locals it
 * still needs in the ui, st0 and spilled fields and stores its resume point in continuationLabel.
 * When that call suspends, invokeSuspend later re-enters the same body and jumps back to that
 * label. For each start, create copies the captured fields into a fresh instance, and invoke then
 * runs that instance once with a Unit result. The bodies range from scrolling and focus to a
 * frame-driven loop, gesture event loops, a mutex-guarded classifier lookup, a session handoff and
 * a delayed search.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.`InfiniteTransition$run$1$1$3`
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragEvent.DragCancelled
import androidx.compose.foundation.gestures.DragEvent.DragStarted
import androidx.compose.foundation.gestures.DragEvent.DragStopped
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.TrackpadScrollingLogic
import androidx.compose.foundation.gestures.TrackpadScrollingLogic.TrackpadScrollDelta
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.SessionMutex.Session
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.AndroidUriHandler
import coil.disk.`DiskLruCache$launchCleanup$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`
import okio.`Path$$ExternalSyntheticBUOutline1`
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Several suspend lambdas sharing one class; [kind] selects the body that [invokeSuspend] runs.
 */
class PremiumHomeSuspendLambda(
    @JvmField internal var ui: Any?,
    @JvmField internal var st0: Any?,
    @JvmField internal val firstReq: Any?,
    completion: Continuation<Any?>?,
    @JvmField internal val kind: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Used by kinds 1 and 4, which capture no ui value; ui starts null and later serves as a slot
     * for a saved local.
     */
    constructor(st0: Any?, firstReq: Any?, completion: Continuation<Any?>?, kind: Byte) :
        this(null, st0, firstReq, completion, kind)

    /**
     * Used by kinds 2 and 3, which capture only firstReq; ui and st0 start null and later hold
     * locals kept across suspensions.
     */
    constructor(firstReq: Any?, completion: Continuation<Any?>?, kind: Byte) :
        this(null, null, firstReq, completion, kind)

    /**
     * Holds the value passed to create (the CoroutineScope for kinds 0, 1, 2, 3 and 5), then
     * whatever local a body must keep across a suspension, such as the mutex in kind 4 or the
     * result state in kind 6.
     */
    @JvmField internal var spilled: Any? = null
    /**
     * Resume point of the running body; 0 means first entry, and any label a body never sets leads
     * to its else branch, which returns null.
     */
    @JvmField internal var continuationLabel: Byte = 0

    /**
     * Builds a fresh instance for one run and carries over only the fields that kind reads. Except
     * for kinds 4 and 6, the argument value becomes spilled so the body can cast it to its scope.
     * Kind 4 passes st0 first, and the three-argument constructor stores it as st0. Any kind byte
     * outside 0 to 5 is rebuilt as kind 6.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val captured = firstReq
        return when (kind) {
            0.toByte() -> (PremiumHomeSuspendLambda(
                ui,
                st0,
                captured,
                completion as Continuation<Any?>,
                0
            )).also { it.spilled = value }
            1.toByte() -> (PremiumHomeSuspendLambda(
                st0,
                captured,
                completion as Continuation<Any?>,
                1
            )).also { it.spilled = value }
            2.toByte() -> (PremiumHomeSuspendLambda(
                captured,
                completion as Continuation<Any?>,
                2
            )).also { it.spilled = value }
            3.toByte() -> (PremiumHomeSuspendLambda(
                captured,
                completion as Continuation<Any?>,
                3
            )).also { it.spilled = value }
            4.toByte() -> PremiumHomeSuspendLambda(
                st0,
                captured,
                completion as Continuation<Any?>,
                4
            )
            5.toByte() -> (PremiumHomeSuspendLambda(
                ui,
                st0,
                captured,
                completion as Continuation<Any?>,
                5
            )).also { it.spilled = value }
            else ->
                PremiumHomeSuspendLambda(
                    ui,
                    st0,
                    captured,
                    completion as Continuation<Any?>,
                    6
                )
        }
    }

    /**
     * Creates the run instance with p1 as its argument and p2 as its completion, then starts it
     * with Result.success(Unit), so the first pass of every body sees label 0 and a Unit result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val outcome = (create(p1, p2 as Continuation<*>) as PremiumHomeSuspendLambda)
            .invokeSuspend(Result.success(Unit))
        // For kind 1 the caller receives COROUTINE_SUSPENDED whatever the first pass returned.
        return if (kind == 1.toByte()) COROUTINE_SUSPENDED else outcome
    }

    /**
     * Entry point both for the first pass from invoke and for every resumption; the result is the
     * outcome of the last suspending call the body made.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (kind) {
            0.toByte() -> runFirst(result)
            1.toByte() -> runSecond(result)
            2.toByte() -> runDragNode(result)
            3.toByte() -> runTrackpad(result)
            4.toByte() -> runMutex(result)
            5.toByte() -> runSession(result)
            else -> runReload(result)
        }

    // Starts a suspending call with this lambda as its continuation; returns its value or COROUTINE_SUSPENDED.
    private fun callSuspend(block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Scrolls the pmRows list to item 0, then the st0 list if it is non-null, then waits 48 ms and
     * requests focus on firstReq. A failure in either scroll, whether thrown at call time or
     * delivered on resume, is swallowed so focus is still requested. A failure of the delay is not
     * caught.
     */
    private fun runFirst(result: Result<Any?>): Any? {
        val scope = spilled as CoroutineScope
        val label = continuationLabel.toInt()
        // Label 1 resumes after the first scroll and continues to the second; label 2 resumes
        // after the second scroll and continues to the delay; label 3 resumes after the delay and
        // goes straight to focus.
        if (label != 3) {
            if (label == 2) {
                try {
                    result.getOrThrow()
                } catch (ignored: Throwable) {
                }
            } else {
                if (label == 1) {
                    try {
                        result.getOrThrow()
                    } catch (ignored: Throwable) {
                    }
                } else if (label == 0) {
                    // Only the first entry rethrows a failed start result; a failed scroll result
                    // on resume is ignored.
                    result.getOrThrow()
                    val home = ui as Ui
                    try {
                        val pmRows = home.pmRows
                        spilled = scope
                        continuationLabel = 1
                        // The scope is saved and the label set before the call, so a suspended
                        // scroll resumes at label 1 and still reaches the second list.
                        if (callSuspend { pmRows.scrollToItem(0) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (ignored: Throwable) {
                    }
                } else {
                    `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Reached both from label 0 after a scroll that finished at once and from label 1
                // on resume.
                val arg = st0 as LazyListState?
                if (arg != null) {
                    try {
                        spilled = scope
                        continuationLabel = 2
                        if (callSuspend { arg.scrollToItem(0) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
            spilled = scope
            continuationLabel = 3
            if (callSuspend { delay(48L) } === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else {
            result.getOrThrow()
        }
        // Any throw from requestFocus is swallowed, and the body returns Unit either way.
        val requester = firstReq as FocusRequester
        try {
            requester.requestFocus()
        } catch (ignored: Throwable) {
        }
        return Unit
    }

    /**
     * Loops on frames: each frame runs a callback built from the st0 state, the firstReq
     * transition, a shared factor Ref and the scope. After a frame, if the factor is exactly 0,
     * the loop waits for the first snapshotFlow value that passes the predicate before asking for
     * the next frame. The factor starts at 1.0 and is kept in ui across suspensions, so the
     * callback and this loop share one Ref.
     */
    private fun runSecond(result: Result<Any?>): Any? {
        val factor: Ref.FloatRef
        val scope: CoroutineScope
        var frameDone: Boolean
        // Label 1 resumes after a frame and goes to the factor check; label 2 resumes after the
        // flow wait and goes back to requesting a frame.
        when (continuationLabel.toInt()) {
            0 -> {
                result.getOrThrow()
                scope = spilled as CoroutineScope
                factor = Ref.FloatRef()
                factor.element = 1.0f
                frameDone = false
            }
            1 -> {
                factor = ui as Ref.FloatRef
                scope = spilled as CoroutineScope
                result.getOrThrow()
                frameDone = true
            }
            2 -> {
                factor = ui as Ref.FloatRef
                scope = spilled as CoroutineScope
                result.getOrThrow()
                frameDone = false
            }
            else -> {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            if (frameDone) {
                // Exact float comparison: only a factor of exactly 0.0f triggers the wait, and any
                // other value goes straight to the next frame.
                if (factor.element == 0.0f) {
                    val flow = snapshotFlow(`SpeedTestKt$$ExternalSyntheticLambda6`(scope, 1) as () -> Any?)
                    val predicate = `InfiniteTransition$run$1$1$3`(2, null) as suspend (Any?) -> Boolean
                    spilled = scope
                    ui = factor
                    continuationLabel = 2
                    if (callSuspend { flow.first(predicate) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                frameDone = false
            } else {
                val scale = st0 as MutableState<Any?>
                val transition = firstReq as InfiniteTransition
                val onFrame = `PlayerKt$$ExternalSyntheticLambda8`(scale, transition, factor, scope) as (Long) -> Any?
                spilled = scope
                ui = factor
                continuationLabel = 1
                // If the context holds an element under this key, the loop ends and the body
                // returns null without requesting a frame.
                if (context[AndroidUriHandler.`$$INSTANCE`] != null) {
                    `Util$$ExternalSyntheticLambda1`.m()
                    break
                }
                // The frame clock comes from the coroutine context, so this body must run in a
                // context that provides a MonotonicFrameClock.
                val clock = context.monotonicFrameClock
                if (callSuspend { clock.withFrameNanos(onFrame) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                frameDone = true
            }
        }
        return null
    }

    /**
     * Event loop for a drag gesture node. It receives DragEvent values from node.channel; on
     * DragStarted it runs processDragStart, then node.drag with a callback over a shared event
     * Ref. After that it runs processDragStop or processDragCancel, depending on the event left in
     * that Ref. A CancellationException during the drag or its stop handling moves to step 4,
     * which calls processDragCancel. The loop returns Unit only when the scope is inactive at the
     * top of step 0.
     */
    private fun runDragNode(result: Result<Any?>): Any? {
        val node = firstReq as DragGestureNode
        val scope = spilled as CoroutineScope
        lateinit var eventRef: Ref.ObjectRef<Any?>
        var received: Any? = null
        // 0: wait for the next event, 1: event received, 2: drag, 3: drag finished, 4: drag cancelled
        var step: Int
        // Each label maps back to the step after the call that suspended: 1 carries the received
        // event, 2 follows processDragStart, 3 follows drag, 4 and 5 follow stop or cancel
        // handling, and 6 follows the cancel in step 4.
        when (continuationLabel.toInt()) {
            0 -> {
                result.getOrThrow()
                step = 0
            }
            1 -> {
                eventRef = ui as Ref.ObjectRef<Any?>
                received = result.getOrThrow()
                step = 1
            }
            2 -> {
                eventRef = ui as Ref.ObjectRef<Any?>
                result.getOrThrow()
                step = 2
            }
            3 -> {
                eventRef = ui as Ref.ObjectRef<Any?>
                step = try {
                    result.getOrThrow()
                    3
                } catch (e: CancellationException) {
                    4
                }
            }
            // A CancellationException delivered into a resumed stop or cancel handler goes to step
            // 4, so processDragCancel runs again.
            4, 5 -> {
                step = try {
                    result.getOrThrow()
                    0
                } catch (e: CancellationException) {
                    4
                }
            }
            6 -> {
                result.getOrThrow()
                step = 0
            }
            else -> {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (step) {
                0 -> {
                    if (!scope.isActive) {
                        return Unit
                    }
                    // A fresh Ref is created for each event and is handed to the drag callback in
                    // step 2; step 3 reads whatever element the Ref holds once the drag returns.
                    val ref = Ref.ObjectRef<Any?>()
                    eventRef = ref
                    val channel = node.channel
                    if (channel != null) {
                        spilled = scope
                        ui = ref
                        st0 = ref
                        continuationLabel = 1
                        received = callSuspend { channel.receive() }
                        if (received === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // With no channel the event is null, so step 1 sends the loop back to step
                        // 0 without suspending.
                        received = null
                    }
                    step = 1
                }
                1 -> {
                    val ref = eventRef
                    // Events other than DragStarted are dropped here, and the loop goes back to
                    // waiting.
                    ref.element = received as DragEvent?
                    val started = ref.element
                    if (started is DragStarted) {
                        spilled = scope
                        ui = ref
                        st0 = null
                        continuationLabel = 2
                        if (callSuspend { node.processDragStart(started) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        step = 2
                    } else {
                        step = 0
                    }
                }
                2 -> {
                    val ref = eventRef
                    step = try {
                        val onDrag = `Vm$siteAdd$1$res$1`(ref, node, null, 2) as suspend (Any?) -> Unit
                        spilled = scope
                        ui = ref
                        continuationLabel = 3
                        if (callSuspend { node.drag(onDrag) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        3
                    } catch (e: CancellationException) {
                        4
                    }
                }
                // DragStopped leads to processDragStop and DragCancelled to processDragCancel; any
                // other leftover event goes straight back to step 0.
                3 -> {
                    step = try {
                        val ended = eventRef.element
                        if (ended is DragStopped) {
                            spilled = scope
                            ui = null
                            continuationLabel = 4
                            if (callSuspend { node.processDragStop(ended) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else if (ended is DragCancelled) {
                            spilled = scope
                            ui = null
                            continuationLabel = 5
                            if (callSuspend { node.processDragCancel() } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        0
                    } catch (e: CancellationException) {
                        4
                    }
                }
                else -> {
                    // Step 4 runs after a CancellationException: it calls processDragCancel with
                    // label 6 and restarts at step 0, which checks isActive before waiting again.
                    spilled = scope
                    ui = null
                    continuationLabel = 6
                    if (callSuspend { node.processDragCancel() } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 0
                }
            }
        }
    }

    /**
     * Receives TrackpadScrollDelta values from logic.channel and passes each one to
     * dispatchTrackpadScroll, together with the ScrollingLogic that was current when the receive
     * began. The loop ends when the scope's context is no longer active. Both that exit and any
     * thrown failure clear receivingPanEventsJob, before returning Unit or rethrowing.
     */
    private fun runTrackpad(result: Result<Any?>): Any? {
        val logic = firstReq as TrackpadScrollingLogic
        val scope: CoroutineScope
        lateinit var scrollingLogic: ScrollingLogic
        lateinit var receiverLogic: TrackpadScrollingLogic
        var received: Any? = null
        var hasDelta: Boolean
        // Label 1 restores the ScrollingLogic and receiver saved in st0 and ui before the receive;
        // label 2 resumes after a dispatch. These catches sit outside the loop's try, so they
        // clear the job field themselves.
        when (continuationLabel.toInt()) {
            0 -> {
                result.getOrThrow()
                scope = spilled as CoroutineScope
                hasDelta = false
            }
            1 -> {
                scrollingLogic = st0 as ScrollingLogic
                receiverLogic = ui as TrackpadScrollingLogic
                scope = spilled as CoroutineScope
                try {
                    received = result.getOrThrow()
                } catch (th: Throwable) {
                    logic.receivingPanEventsJob = null
                    throw th
                }
                hasDelta = true
            }
            2 -> {
                scope = spilled as CoroutineScope
                try {
                    result.getOrThrow()
                } catch (th: Throwable) {
                    logic.receivingPanEventsJob = null
                    throw th
                }
                hasDelta = false
            }
            else -> {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            while (true) {
                if (hasDelta) {
                    val delta = received as TrackpadScrollDelta
                    val target = receiverLogic
                    val targetLogic = scrollingLogic
                    // ui and st0 are cleared because nothing after the dispatch reads them.
                    spilled = scope
                    ui = null
                    st0 = null
                    continuationLabel = 2
                    if (callSuspend { target.dispatchTrackpadScroll(targetLogic, delta) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    hasDelta = false
                } else {
                    if (!scope.coroutineContext.isActive) {
                        break
                    }
                    // scrollingLogic is read before the receive, so the delta is dispatched
                    // against the logic captured then, even if logic.scrollingLogic changes while
                    // waiting.
                    val nextLogic = logic.scrollingLogic
                    scrollingLogic = nextLogic
                    val channel = logic.channel
                    spilled = scope
                    ui = logic
                    st0 = nextLogic
                    continuationLabel = 1
                    received = callSuspend { channel.receive() }
                    if (received === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    receiverLogic = logic
                    hasDelta = true
                }
            }
        } catch (th: Throwable) {
            logic.receivingPanEventsJob = null
            throw th
        }
        logic.receivingPanEventsJob = null
        return Unit
    }

    /**
     * Under impl.mutex, reuses textClassificationSession if it is set and not destroyed; otherwise
     * it waits up to 300 ms for one to be created, and a timeout yields null. The mutex is
     * released before the second step. That step runs a block built from the classifier and the
     * firstReq function under a 200 ms timeout, returning its result, or null if time runs out.
     */
    private fun runMutex(result: Result<Any?>): Any? {
        val unit = DurationUnit.MILLISECONDS
        val label = continuationLabel.toInt()
        // Label 3 means the final timed block suspended, so its result is the body's result.
        if (label == 3) {
            return result.getOrThrow()
        }
        val mutex: Mutex
        val session: TextClassifier?
        if (label == 2) {
            mutex = spilled as Mutex
            session = try {
                result.getOrThrow() as TextClassifier?
            } catch (th: Throwable) {
                mutex.unlock(null)
                throw th
            }
        } else {
            val impl: PlatformSelectionBehaviorsImpl
            if (label == 1) {
                impl = ui as PlatformSelectionBehaviorsImpl
                mutex = spilled as Mutex
                result.getOrThrow()
            } else if (label == 0) {
                result.getOrThrow()
                impl = st0 as PlatformSelectionBehaviorsImpl
                // The mutex is saved in spilled before lock can suspend, because the label 1 and 2
                // paths unlock through it.
                mutex = impl.mutex
                spilled = mutex
                ui = impl
                continuationLabel = 1
                if (callSuspend { mutex.lock(null) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } else {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            session = try {
                val current = impl.textClassificationSession
                // A destroyed classifier is treated the same as none and is replaced.
                if (current != null && !current.isDestroyed) {
                    current
                } else {
                    val timeout = 300L.toDuration(unit)
                    val createSession =
                        `DiskLruCache$launchCleanup$1`(impl, null, 1) as suspend CoroutineScope.() -> Any?
                    spilled = mutex
                    ui = null
                    continuationLabel = 2
                    val created = callSuspend { withTimeoutOrNull(timeout, createSession) }
                    if (created === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    created as TextClassifier?
                }
            } catch (th: Throwable) {
                mutex.unlock(null)
                throw th
            }
        }
        // Unlocked before the 200 ms step, so other callers can take the mutex while this block
        // still runs.
        mutex.unlock(null)
        val timeout = 200L.toDuration(unit)
        val classify = `Vm$removePlaylist$2`(session, firstReq as Function2<*, *, *>, null, 10)
            as suspend CoroutineScope.() -> Any?
        spilled = null
        ui = null
        continuationLabel = 3
        // Returned directly: if the block suspends, label 3 later hands its result straight back.
        return callSuspend { withTimeoutOrNull(timeout, classify) }
    }

    /**
     * Builds a Session tied to the current job, holding the value the ui function computes from
     * the scope, and installs it in the st0 AtomicReference. Any session it replaces has its job
     * cancelled and joined first. It then runs the firstReq suspend function with the session
     * value. On return or failure, it clears the reference only if it still holds this session.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runSession(result: Result<Any?>): Any? {
        val holder = st0
            as AtomicReference<Session<Any?>?>
        val label = continuationLabel.toInt()
        val lock: Session<Any?>
        // Label 2 resumes after the block suspended; its result is read inside the try below, so a
        // failure still clears the holder.
        if (label == 2) {
            lock = spilled as Session<Any?>
        } else {
            if (label == 1) {
                lock = spilled as Session<Any?>
                result.getOrThrow()
            } else if (label == 0) {
                result.getOrThrow()
                val scope = spilled as CoroutineScope
                lock = Session(scope.coroutineContext.job, (ui as (CoroutineScope) -> Any?).invoke(scope))
                // The new session is published before the old job is cancelled and joined, so the
                // old block has ended before this block starts.
                val previous = holder.getAndSet(lock)
                if (previous != null) {
                    val job = previous.job
                    if (job != null) {
                        spilled = lock
                        continuationLabel = 1
                        if (callSuspend { job.cancelAndJoin() } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
            } else {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val outcome: Any?
        try {
            if (label == 2) {
                outcome = result.getOrThrow()
            } else {
                val block = firstReq as Function2<Any?, Continuation<Any?>, Any?>
                val value = lock.value
                spilled = lock
                continuationLabel = 2
                // The block is invoked with this as its continuation, so its COROUTINE_SUSPENDED
                // is passed up and label 2 later receives its result.
                outcome = block.invoke(value, this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
        } catch (th: Throwable) {
            // Retries the compare-and-set only while the holder still holds this session; once
            // another caller has replaced it, the holder is left alone, so a newer session is not
            // cleared.
            while (!holder.compareAndSet(lock, null) && holder.get() === lock) {
            }
            throw th
        }
        while (!holder.compareAndSet(lock, null) && holder.get() === lock) {
        }
        return outcome
    }

    /**
     * After a 250 ms delay, trims the text in the ui state and passes it through Names.fold. A
     * result of at least two characters runs a block built from the firstReq Vm and that query on
     * Dispatchers.Default, and the Triple it returns is stored in the st0 state. A shorter query
     * stores a Triple of three empty lists without running it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runReload(result: Result<Any?>): Any? {
        when (continuationLabel.toInt()) {
            0 -> {
                result.getOrThrow()
                continuationLabel = 1
                if (callSuspend { delay(250L) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            // Label 2 resumes after the search; a failed search rethrows here and leaves the state
            // unchanged.
            2 -> {
                val toyState = spilled as MutableState<Any?>
                val found = result.getOrThrow() as Triple<*, *, *>
                toyState.value = found
                return Unit
            }
            else -> {
                `Path$$ExternalSyntheticBUOutline1`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The text is read after the delay, so whatever was entered during the wait is what gets
        // used.
        val rawState = ui as MutableState<Any?>
        val q = Names.fold((rawState.value as String).trim())
        val toyState = st0 as MutableState<Any?>
        // The length check applies to the trimmed and folded query, not to the raw text.
        if (q.length < 2) {
            toyState.value = Triple(emptyList<Any?>(), emptyList<Any?>(), emptyList<Any?>())
            return Unit
        }
        val dispatcher = Dispatchers.Default
        val search = `Vm$reloadAll$1$1`(firstReq as Vm, q, null, 1) as suspend CoroutineScope.() -> Any?
        spilled = toyState
        continuationLabel = 2
        val found = callSuspend { withContext(dispatcher, search) }
        if (found === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        toyState.value = found as Triple<*, *, *>
        return Unit
    }
}
