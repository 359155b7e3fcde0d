/*
 * Runs a network speed test against the app's server and publishes its progress and results as
 * Compose state for a UI to observe. run clears the previous results, times a series of ping
 * requests on the IO dispatcher, then calls measure once for download and once for upload. Each
 * measure starts parallel workers that repeat calls until a deadline, while a shared byte counter
 * feeds the live reading. Any exception, or a download rate of zero, ends with the error message
 * instead of done.
 */
package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

// Teste de velocidade: mede ping, jitter, download e upload no servidor do app.
object SpeedTest {
    var running by mutableStateOf(false); var done by mutableStateOf(false)
    var phase by mutableStateOf("")
    var ping by mutableStateOf<Double?>(null); var jitter by mutableStateOf<Double?>(null)
    var down by mutableStateOf<Double?>(null); var up by mutableStateOf<Double?>(null)
    var live by mutableStateOf(0.0); var err by mutableStateOf("")
    /** Fim da escala do velocímetro: 100 Mbps, ou a maior medida acima disso. */
    val gaugeMax: Double get() = maxOf(100.0, live, down ?: 0.0, up ?: 0.0)

    /**
     * A single client, created on first use, serves every request of every phase.
     */
    private val client by lazy { OkHttpClient() }

    suspend fun run() {
        // Returns at once while a run is in progress; otherwise it clears all results from the
        // last run.
        if (running) return; running = true; done = false
        phase = "ping"; ping = null; jitter = null; down = null; up = null; live = 0.0; err = ""
        val s = Activation.site.trimEnd('/') + "/api/app/speed/"
        try {
          withContext(Dispatchers.IO) {
            val samples = mutableListOf<Double>()
            repeat(6) {
                val t = System.nanoTime()
                client.newCall(Request.Builder().url("${s}ping?r=${Math.random()}").build()).execute().use { it.body?.string() }
                // The first request is not counted. After each later one, ping becomes the median
                // so far: with five samples that is index 2 of the sorted list.
                if (it > 0) { samples.add((System.nanoTime() - t) / 1e6); ping = samples.sorted()[samples.size / 2] }
            }
            // Mean absolute change between consecutive samples in arrival order. For example,
            // samples 20, 24 and 21 give (4 + 3) / 2 = 3.5.
            jitter = if (samples.size > 1) (1 until samples.size).map { abs(samples[it] - samples[it - 1]) }.sum() / (samples.size - 1) else 0.0

            // Runs for 8 seconds over 3 connections. Bytes are counted only after a whole body has
            // been read.
            down = measure("down", 8, 3, { _ -> client.newCall(Request.Builder().url("${s}down?r=${Math.random()}").build()) }) { call, total ->
                call.execute().use { r -> r.body?.bytes()?.let { total.addAndGet(it.size.toLong()) } }
            }
            // A single 64 KiB block is reused for every upload write.
            val block = ByteArray(65536)
            up = measure("up", 6, 2, { total -> client.newCall(Request.Builder().url("${s}up").post(UploadBody(block, total)).build()) }) { call, _ -> call.execute().close() }
          }
            // A missing or zero download rate is treated as a failure.
            if ((down ?: 0.0) <= 0) throw IllegalStateException()
            done = true
        } catch (e: Exception) { err = "Não foi possível testar agora. Verifique a internet e tente de novo." }
        // Runs after both success and failure, so a new run can start.
        running = false; phase = ""; live = 0.0
    }

    /**
     * Returns Mbps as bytes × 8 / elapsed seconds / 1e6. For example, 50,000,000 bytes in 8 s
     * gives 50.
     */
    private suspend fun measure(ph: String, secs: Int, conns: Int, build: (AtomicLong) -> Call,
                                exec: (Call, AtomicLong) -> Unit): Double = coroutineScope {
        phase = ph; live = 0.0
        val total = AtomicLong(); val t0 = System.nanoTime(); val end = t0 + secs * 1_000_000_000L
        val active = java.util.concurrent.ConcurrentLinkedQueue<okhttp3.Call>()
        val workers = (1..conns).map { async(Dispatchers.IO) {
            while (isActive && System.nanoTime() < end) {
                val call = build(total); active.add(call)
                // Failures, including calls cancelled at the deadline, are swallowed so the worker
                // can check the loop condition again.
                runCatching { exec(call, total) }
                active.remove(call)
            }
        } }
        val ticker = launch { // velocímetro em tempo real, atualizado todo o teste
            while (System.nanoTime() < end) {
                delay(150)
                val el = (System.nanoTime() - t0) / 1e9
                // The reading is skipped for the first 0.6 s, when tiny elapsed times would
                // inflate it.
                if (el > .6) live = total.get() * 8.0 / el / 1e6
            }
        }
        // Relógio curto: fecha as transferências em curso para não exceder o tempo da fase
        launch { while (System.nanoTime() < end) delay(100); active.forEach { runCatching { it.cancel() } } }
        // Calls started after the cancel task ran are cancelled here too. Elapsed time is taken
        // after all workers finish.
        ticker.join(); active.forEach { runCatching { it.cancel() } }; workers.awaitAll()
        ((System.nanoTime() - t0) / 1e9).let { total.get() * 8.0 / it / 1e6 }
    }

    private class UploadBody(val block: ByteArray, val total: AtomicLong) : RequestBody() {
        override fun contentType(): MediaType? = null
        override fun writeTo(sink: BufferedSink) {
            // Each request sends 4 MiB. A flush after every block makes the counter follow bytes
            // as they are written.
            var left = 4L * 1024 * 1024
            while (left > 0) { val n = minOf(left, block.size.toLong()).toInt(); sink.write(block, 0, n); sink.flush(); total.addAndGet(n.toLong()); left -= n }
        }
    }
}
