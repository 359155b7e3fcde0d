/*
 * Runs one of ten coroutine bodies, picked by classId: clearing stored data, starting two cursor
 * drag handlers, loading movie or series info through a three-day JSON file cache, downloading and
 * hash-checking an update APK, and syncing navigation or selection state. Each secondary
 * constructor fixes the classId and decides which arguments land in captured, vm and l0, and those
 * slots must match the casts in invokeSuspend. invoke asks create for a fresh copy bound to the
 * completion and runs its body once; invokeSuspend is a plain function, so nothing suspends and
 * the body's value is returned directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import android.content.Context
import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.security.MessageDigest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.io.readText
import kotlin.io.writeText
import kotlin.jvm.functions.Function2

// Several coroutine bodies share this class; classId selects which one runs.
class RefusedLambda private constructor(private val classId: Int, private val captured: Any?, private val vm: Any?, private var l0: Any?, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Body 9: the nullable string becomes the cache key, and the movie goes to l0.
     */
    constructor(s: String?, vm: Vm, movie: Movie, completion: Continuation<Any?>?) : this(9, s, vm, movie, completion)

    /**
     * Body 6: rows go to captured, current to vm and selection to l0, which is the reverse of the
     * parameter order.
     */
    constructor(selection: MutableState<*>, current: MutableState<*>, rows: MutableState<*>, completion: Continuation<Any?>?) : this(6, rows, current, selection, completion)

    /**
     * The caller picks the body, and data goes to l0.
     */
    constructor(vm: Vm, data: Any?, captured: Any?, completion: Continuation<Any?>?, classId: Byte) : this(classId.toInt(), captured, vm, data, completion)

    constructor(vm: Vm, s: String, data: Any?, completion: Continuation<Any?>?, classId: Byte) : this(classId.toInt(), s, vm, data, completion)

    /**
     * l0 starts null, so this form suits bodies that read l0 only after create has put the scope
     * there, such as body 1.
     */
    constructor(owner: Any?, captured: Any?, completion: Continuation<Any?>?, classId: Byte) : this(classId.toInt(), captured, owner, null, completion)

    /**
     * Body 2: the int state goes to vm and the context to l0.
     */
    constructor(context: Context, s: String, state: ParcelableSnapshotMutableIntState, completion: Continuation<Any?>?) : this(2, s, state, context, completion)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val copy = RefusedLambda(classId, captured, vm, l0, completion as Continuation<Any?>)
        // Only these bodies receive the coroutine scope; the others keep their captured value in l0
        if (classId == 0 || classId == 1 || classId == 7) copy.l0 = value
        return copy as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        // The Result argument is ignored by every body, so Result.success(Unit) only starts the
        // run.
        return (create(scope, completion) as RefusedLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                val ctx = (vm as Vm).ctx
                val s = captured as String
                // Failures are returned as a Result value instead of being thrown. Because files
                // are cleared first, a throw there leaves the cache directory untouched.
                try {
                    val filesDir = ctx.filesDir
                    clear(filesDir, s)
                    val cacheDir = ctx.cacheDir
                    clear(cacheDir, s)
                    return Result.success(Unit)
                } catch (th: Throwable) {
                    return Result.failure<Unit>(th)
                }
            }

            1 -> {
                val start = CoroutineStart.UNDISPATCHED
                val scope1 = vm as PointerInputScope
                val observer = captured as TextDragObserver
                val scope = l0 as CoroutineScope
                // Both handlers start undispatched, so each one runs on the current thread until
                // its first suspension. The bytes 1 and 2 pick the handler body, and only the
                // second job is returned.
                scope.launch(start = start, block = (`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(scope1, observer, null, 1.toByte()) as suspend CoroutineScope.() -> Unit))
                return scope.launch(start = start, block = (`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(scope1, observer, null, 2.toByte()) as suspend CoroutineScope.() -> Unit))
            }

            // The flag is true only for a positive count; for example, 0 gives false.
            2 -> return Football.games(l0 as Context, captured as String, (vm as ParcelableSnapshotMutableIntState).intValue > 0)
            3 -> {
                val ui = l0 as Ui
                val vm = this.vm as Vm
                // Nothing happens unless a list error is present.
                if (vm.listError != null) {
                    if (!vm.loadingWait) vm.closeLoading(vm.loadingId)
                    ui.setPinPrompt(null)
                    (captured as MutableState<Boolean>).value = false
                    // An open add-playlist screen is kept, and any other top route is replaced by
                    // the playlists screen.
                    if (ui.stack.lastOrNull() !is Route.AddPlaylist) ui.toPlaylists()
                }
                return Unit
            }

            4 -> {
                val ui = captured as Ui
                val vm = this.vm as Vm
                // The one-element array persists across runs, so the body acts once per new
                // homeReq value. For example, with lastReq[0]=3 and homeReq=4 it stores 4, clears
                // the stack and focus memory and shows home; a later run that still sees 4 does
                // nothing.
                val lastReq = l0 as IntArray
                if (vm.homeReq != lastReq[0]) {
                    lastReq[0] = vm.homeReq
                    ui.stack.clear()
                    FocusMem.restore = null
                    ui.setHome(true)
                }
                return Unit
            }

            5 -> {
                val vm = this.vm as Vm
                val lastReq = l0 as IntArray
                // Same change check as body 4, but here the new request switches the tab to home.
                if (vm.homeReq != lastReq[0]) {
                    lastReq[0] = vm.homeReq
                    (captured as MNav).go(MTab.HOME)
                }
                return Unit
            }

            6 -> {
                val state = captured as MutableState<List<PmRow>>
                val state1 = l0 as MutableState<PmTitle?>
                val key2 = state1.value?.key
                // Selection is adjusted only while current is null. A selected key still found in
                // any row is kept; otherwise the first item of the first row is chosen, or null if
                // there are no rows or the first row is empty.
                if ((vm as MutableState<*>).value == null) {
                    if (key2 != null && state.value.any { r -> r.items.any { it.key == key2 } }) {
                        return Unit
                    }
                    state1.value = state.value.firstOrNull()?.items?.firstOrNull()
                }
                return Unit
            }

            7 -> {
                val update = captured as AppUpdate
                val sha256 = update.sha256
                val cacheDir = (vm as Context).cacheDir
                val dir = File(cacheDir, "update")
                dir.mkdirs()
                // Leftover files from earlier downloads are removed, so the directory holds just
                // this APK.
                dir.listFiles()?.forEach { it.delete() }
                var file1 = File(dir, "update.apk")
                val digest = MessageDigest.getInstance("SHA-256")
                // execute blocks the calling thread for the whole request.
                val response = Net.client.newCall(Net.req(update.url)).execute()
                response.use { resp ->
                    if (!resp.isSuccessful) error("Erro " + resp.code + " ao baixar")
                    val url = resp.request.url
                    val host = try {
                        URI(Activation.site).host
                    } catch (th: Throwable) {
                        null
                    }.orEmpty()
                    val urlHost = url.host
                    // The final request URL must be HTTPS, and its host must equal the site host
                    // or be a subdomain of it. With site host example.org, cdn.example.org passes
                    // and badexample.org fails, and an unparsable site gives an empty host that
                    // rejects everything.
                    if (!url.isHttps || host.isEmpty() || (urlHost != host && !urlHost.endsWith(".$host"))) error("Endereço de download inválido")
                    val body = resp.body ?: error("Download vazio")
                    // An unknown or zero length becomes 1 so the division is defined, and the
                    // clamp then holds progress at 1. For example, 5 MB sent of 10 MB gives 0.5.
                    val total = body.contentLength().takeIf { it > 0 } ?: 1L
                    body.source().inputStream().use { input ->
                        FileOutputStream(file1).use { output ->
                            val buffer = ByteArray(64 * 1024)
                            var sent = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                digest.update(buffer, 0, read)
                                sent += read
                                Updater.setProgress((sent.toFloat() / total).coerceIn(0f, 1f))
                            }
                        }
                    }
                    // Each byte is written as two lowercase hex digits, so the expected hash must
                    // use the same form.
                    val actualSha256 = digest.digest().joinToString("") { "%02x".format(it) }
                    // An empty expected hash skips the comparison.
                    if (sha256.isNotEmpty() && actualSha256 != sha256) {
                        file1.delete()
                        error("Arquivo de atualização inválido")
                    }
                }
                return file1
            }

            8 -> {
                val filesDir = (vm as Vm).ctx.filesDir
                // The name joins captured, "-live-" and l0, and read is given Activation.open to
                // apply. A null from read yields null; otherwise the result pairs the signature of
                // both parts with the live data built from them.
                val pair = read(filesDir, captured as String + "-live-" + l0 as String) { Activation.open(it) }
                return if (pair == null) null else Pair(signature(pair.first, pair.second) { Activation.open(it) }, Vm.liveData(pair.first, pair.second))
            }

            9 -> {
                val movie = l0 as Movie
                val vm = this.vm as Vm
                val ctx = vm.ctx
                val key = captured as String?
                var info2: MovieInfo? = null
                if (key != null) {
                    val cacheDir = ctx.cacheDir
                    val id = movie.id
                    info2 = try {
                        // 259200000 ms is 72 hours, so an older or missing file counts as a miss
                        // and falls through to the source.
                        infoFile(cacheDir, key, "m", id).takeIf { it.exists() && System.currentTimeMillis() - it.lastModified() < 259200000L }?.readText()?.let { JSONObject(it) }?.let { j ->
                            MovieInfo(
                                s(j, "plot"),
                                s(j, "genre"),
                                s(j, "year"),
                                j.optInt("dur"),
                                j.optDouble("rating", 0.0).toFloat(),
                                s(j, "backdrop"),
                                s(j, "trailer"),
                                s(j, "cast"),
                                s(j, "age"),
                            )
                        }
                    } catch (th: Throwable) {
                        // Any read or parse error is treated like a cache miss.
                        null
                    }
                    if (info2 != null) return info2
                }
                // If there is no source, the result is null.
                val info = vm.source?.movieInfo(movie)
                if (info != null && key != null) {
                    try {
                        // The keys written here must match the keys read above, or cached entries
                        // will load with empty fields.
                        infoFile(ctx.cacheDir, key, "m", movie.id).writeText(JSONObject().put("plot", info.plot).put("genre", info.genre).put("year", info.year).put("dur", info.durationSec).put("rating", info.rating.toDouble()).put("backdrop", info.backdrop).put("trailer", info.trailer).put("cast", info.cast).put("age", info.age).toString())
                    } catch (th: Throwable) {
                        // a failed cache write still returns the fetched info
                    }
                }
                return info
            }

            else -> {
                // This branch covers every other classId. It only reads the cache and never
                // fetches, so a miss, a stale file or any error gives null.
                val cacheDir = (vm as Vm).ctx.cacheDir
                val key = captured as String
                val id = (l0 as Series).id
                return try {
                    infoFile(cacheDir, key, "s", id).takeIf { it.exists() && System.currentTimeMillis() - it.lastModified() < 259200000L }?.readText()?.let { JSONObject(it) }?.let { j ->
                        val seasons = j.getJSONObject("seasons")
                        val eps = mutableMapOf<Int, List<Episode>>()
                        val keys = seasons.keys()
                        while (keys.hasNext()) {
                            val season = keys.next()
                            val arr = seasons.getJSONArray(season)
                            // Season keys are parsed as Int, so a non-numeric key also makes the
                            // result null.
                            eps[season.toInt()] = (0 until arr.length()).map {
                                val e = arr.getJSONObject(it)
                                Episode(e.optString("id"), e.optInt("se"), e.optInt("n"), e.optString("t"), e.optString("u").show(), s(e, "p"), s(e, "i"), e.optInt("d"))
                            }
                        }
                        // A missing cast array becomes an empty list.
                        val cast = j.optJSONArray("cast")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
                        SeriesInfo(s(j, "plot"), s(j, "genre"), s(j, "year"), j.optDouble("rating", 0.0).toFloat(), s(j, "backdrop"), cast, eps)
                    }
                } catch (th: Throwable) {
                    null
                }
            }
        }
    }
}
