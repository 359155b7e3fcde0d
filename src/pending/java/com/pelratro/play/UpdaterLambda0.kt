/*
 * A single two-argument function object whose classId byte selects its behaviour. Some cases
 * re-invoke composables (UpdateDialog, UpdatesCard, SpeedTestCard) or emit composable bodies for
 * the speed test's status and results. Others execute an OkHttp call, read an NfRow id, or fold
 * coroutine context elements. Each case casts p1 and p2 to the types it needs, so a caller must
 * pass matching arguments or get a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap
import kotlinx.coroutines.flow.internal.SafeCollector
import okhttp3.Call
import okio.Buffer

class UpdaterLambda0(val classId: Byte) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    /**
     * The Int argument is discarded; only classId is kept.
     */
    constructor(ignored: Int, classId: Byte) : this(classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                // Cases 0, 7 and 8 all make this same UpdateDialog call.
                UpdateDialog(((p1 as androidx.compose.runtime.GapComposer).let { updateChangedFlags(1) }), p1 as androidx.compose.runtime.GapComposer)
                return kotlin.Unit
            }
            1 -> {
            UpdatesCard(((p1 as androidx.compose.runtime.GapComposer).let { updateChangedFlags(1) }), p1 as androidx.compose.runtime.GapComposer)
            return kotlin.Unit
            }
            2 -> {
            val counter = p2 as AtomicLong
            // Reads the whole body in 64 KiB steps, adding each step's byte count to the counter.
            (p1 as Call).execute().use { response -> response.body?.source()?.let { source ->
                val buffer = Buffer()
                while (true) {
                    // read returns -1 at end of stream, which ends the loop. Clearing the buffer
                    // after each step keeps at most one 64 KiB chunk in memory. If the body is
                    // null, nothing is counted, and use still closes the response.
                    val read = source.read(buffer, 65536L)
                    if (read < 0L) break
                    counter.addAndGet(read)
                    buffer.clear()
                }
            } }
            return kotlin.Unit
            }
            // Executes the call and reads the whole body into a string that is then dropped; the
            // response is closed by use.
            3 -> {
            (p1 as Call).execute().use { it.body?.string() }
            return kotlin.Unit
            }
            4 -> {
            val composer = p1 as GapComposer
            // p2 holds the changed flags. For example, p2 = 2 gives false and 0 here, which lets
            // the composer skip this body instead of running it.
            if (composer.shouldExecute(((p2 as Int and 3) != 2), (p2 and 1))) {
                // Separate replace-group keys for the running and idle branches let the composer
                // tell them apart. The pill appears only while SpeedTest.running is true.
                if (SpeedTest.running) { composer.startReplaceGroup(891388345); SPill("Testando…", Color(0xFFD8D8D8)) } else { composer.startReplaceGroup(1854619246) }
                composer.endReplaceGroup()
            } else {
                composer.skipToGroupEnd()
            }
            return kotlin.Unit
            }
            5 -> {
            val composer = p1 as GapComposer
            if (composer.shouldExecute(((p2 as Int and 3) != 2), (p2 and 1))) {
                // A null metric shows "—". Ping and jitter are truncated to whole milliseconds
                // (23.7 becomes "23 ms"), and download and upload go through fmt. The jitter row
                // skips the cur helper and is marked last.
                SRow(Ic.Wifi, "Ping", `SpeedTestCard$lambda$12$lambda$11$cur`("ping", SpeedTest.ping?.let { "${it.toDouble().toInt()} ms" } ?: "—"))
                SRow(Ic.Download, "Download", `SpeedTestCard$lambda$12$lambda$11$cur`("down", SpeedTest.down?.let { "${fmt(it)} Mbps" } ?: "—"))
                SRow(Ic.Upload, "Upload", `SpeedTestCard$lambda$12$lambda$11$cur`("up", SpeedTest.up?.let { "${fmt(it)} Mbps" } ?: "—"))
                SRow(Ic.history, "Variação", SpeedTest.jitter?.let { "${it.toDouble().toInt()} ms" } ?: "—", last = true)
            } else {
                composer.skipToGroupEnd()
            }
            return kotlin.Unit
            }
            6 -> {
            SpeedTestCard(((p1 as androidx.compose.runtime.GapComposer).let { updateChangedFlags(1) }), p1 as androidx.compose.runtime.GapComposer)
            return kotlin.Unit
            }
            7 -> {
            UpdateDialog(((p1 as androidx.compose.runtime.GapComposer).let { updateChangedFlags(1) }), p1 as androidx.compose.runtime.GapComposer)
            return kotlin.Unit
            }
            8 -> {
            UpdateDialog(((p1 as androidx.compose.runtime.GapComposer).let { updateChangedFlags(1) }), p1 as androidx.compose.runtime.GapComposer)
            return kotlin.Unit
            }
            9 -> {
            // p1 is ignored; the result is the NfRow's id.
            return (p2 as NfRow).id
            }
            10 -> {
            // Builds a comma-separated list. An empty accumulator plus element A gives "A", then
            // "A" plus B gives "A, B".
            return if ((p1 as String).isEmpty()) (p2 as kotlin.coroutines.CoroutineContext.Element).toString() else "${p1}, ${p2 as kotlin.coroutines.CoroutineContext.Element}"
            }
            11 -> {
            // Adds the element to the context, keeping any ContinuationInterceptor outermost.
            val element = p2 as CoroutineContext.Element
            var result = (element as CoroutineContext)
            // Removing the element's key first prevents a duplicate entry for the same key.
            val rest = (p1 as CoroutineContext).minusKey(element.key)
            result = if (rest === EmptyCoroutineContext) element else {
                val interceptor = (rest[ContinuationInterceptor])
                if (interceptor == null) CombinedContext(rest, element) else {
                    val withoutInterceptor = rest.minusKey(ContinuationInterceptor)
                    // For example, if rest holds X and interceptor I, the result is
                    // CombinedContext(CombinedContext(X, element), I).
                    if (withoutInterceptor === EmptyCoroutineContext) CombinedContext(element, interceptor) else CombinedContext(CombinedContext(withoutInterceptor, element), interceptor)
                }
            }
            return result
            }
            12 -> {
            // Cases 12 to 15 pass p1 and p2 straight through to the library helpers named here,
            // with the casts shown.
            return CoroutineContextKt.`$r8$lambda$as3AdS3orsv2Ts0OahuRhLd1z7g`(p1 as Boolean, p2 as CoroutineContext.Element)
            }
            13 -> {
            return CoroutineContextKt.`$r8$lambda$JOIvfEplVIjrzg0nyXEojA2DYTc`(p1 as CoroutineContext, p2 as CoroutineContext.Element)
            }
            14 -> {
            return ConcurrentWeakMap.`$r8$lambda$wWOgz_fafcTKYZPOtb_KQEFpkSE`(p1, p2)
            }
            15 -> {
            return ConcurrentWeakMap.`$r8$lambda$zDoTVsE8Gqh91DxPQaAcfh1HRiM`(p1, p2)
            }
            else -> {
            // Any classId outside 0 to 15, including negative bytes, ends up here, with p1 cast to
            // Int.
            return SafeCollector.`$r8$lambda$idxg0bEmSgrK6v2pQsR7xybd4HY`(p1 as Int, p2 as CoroutineContext.Element)
            }
        }
    }
}
