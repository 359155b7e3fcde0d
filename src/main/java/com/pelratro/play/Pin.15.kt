package com.pelratro.play

import androidx.compose.ui.graphics.Color
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

fun openFull(p: Playback, item: PlayItem, list: List<PlayItem> = emptyList(), resume: Long = 0L) {
    // Não recria o item já em reprodução; canais ao vivo ignoram a posição.
    if (p.current?.key != item.key) p.play(item, list, resume)
    else if (resume > 0 && item.kind != Kind.LIVE) p.exo.seekTo(resume)
    p.fullscreen = true
}



// Escreve -1 para null; senão o tamanho em bytes UTF-8 seguido dos bytes.
@Throws(IOException::class)
fun DataOutputStream.str(value: String?) {
    if (value == null) { writeInt(-1); return }
    val bytes = value.toByteArray(Charsets.UTF_8)
    writeInt(bytes.size)
    write(bytes)
}

@Throws(IOException::class)
fun DataInputStream.rn(): String? {
    // Mirrors str(): any negative length means null.
    val len = readInt()
    if (len < 0) return null
    val bytes = ByteArray(len)
    readFully(bytes)
    return String(bytes, Charsets.UTF_8)
}

fun <T> write(dir: File, key: String, live: List<Cat>, streams: List<T>, writeStream: (DataOutputStream, T) -> Unit) {
    val folder = File(dir, "catalog").apply { mkdirs() }
    val target = File(folder, "$key.bin")
    val tmp = File(File(dir, "catalog").apply { mkdirs() }, "$key.tmp")
    // Data goes to a .tmp file first, so a crash mid-write leaves the previous .bin intact.
    val gz = GZIPOutputStream(FileOutputStream(tmp), 65536)
    DataOutputStream(BufferedOutputStream(gz, 65536)).use { out ->
        out.writeInt(2)
        out.writeInt(live.size)
        for (c in live) {
            out.str(c.id)
            out.str(c.name)
        }
        out.writeInt(streams.size)
        for (s in streams) writeStream(out, s)
    }
    // renameTo can fail when the target exists on some platforms; the old file is then removed and
    // the rename retried.
    if (!tmp.renameTo(target)) {
        target.delete()
        tmp.renameTo(target)
    }
}

fun <T> read(dir: File, key: String, readStream: (DataInputStream) -> T): Pair<List<Cat>, List<T>>? {
    val file = File(File(dir, "catalog").apply { mkdirs() }, "$key.bin")
    if (!file.exists()) return null
    return runCatching {
        DataInputStream(BufferedInputStream(GZIPInputStream(FileInputStream(file), 65536), 65536)).use { ins ->
            if (ins.readInt() != CACHE_V) return null
            val catCount = ins.readInt()
            val live = ArrayList<Cat>(catCount)
            repeat(catCount) { live.add(Cat(ins.rn().orEmpty(), ins.rn().orEmpty())) }
            val streamCount = ins.readInt()
            val streams = ArrayList<T>(streamCount)
            repeat(streamCount) { streams.add(readStream(ins)) }
            live to streams
        }
    }.onFailure { file.delete() }.getOrNull()
}

fun <T> signature(live: List<Cat>, streams: List<T>, id: (T) -> Number): Long {
    // Overflow wraps silently; order matters, so reordered lists give a different value.
    var h = 1125899906842597L
    for (c in live) h = 31L * h + c.hashCode()
    // The count separates the category part from the stream ids.
    h = 31L * h + streams.size
    for (s in streams) h = 31L * h + id(s).toLong()
    return h
}

fun JSONObject.s(key: String): String? =
    if (isNull(key)) null else optString(key).takeIf { it.isNotBlank() }

fun Account.sameList(o: Account): Boolean {
    // The password is not compared, so a changed password still counts as the same list.
    if (type == o.type && server == o.server && user == o.user && m3uUrl == o.m3uUrl) return true
    val a = xtCreds() ?: return false
    val b = o.xtCreds() ?: return false
    // Xtream lists match on server key and user alone.
    return a.first == b.first && a.second == b.second
}

fun Account.sameListCreds(o: Account): Boolean {
    // Unlike sameList, the password must also match.
    if (type == o.type && server == o.server && user == o.user && pass == o.pass && m3uUrl == o.m3uUrl) return true
    val a = xtCreds() ?: return false
    return a == o.xtCreds()
}

fun show(url: String) = if (cred.isEmpty()) url else url.replace("/\u0001/", cred)

fun Account.xtCreds(): Triple<String, String, String>? {
    if (type == "xtream") return Triple(siteServerKey(server), user, pass)
    // m3u pode carregar credenciais Xtream detectáveis pela URL
    return M3u.xtreamFromUrl(m3uUrl)?.let { Triple(siteServerKey(it.first), it.second, it.third) }
}

fun siteServerKey(server: String): String {
    val normalized = Net.normalizeServer(server)
    val uri = runCatching { java.net.URI(normalized) }.getOrNull()
    val host = uri?.host
    // Without a parsable host, the lowercased normalized string is the key.
    if (uri == null || host.isNullOrBlank()) return normalized.lowercase()
    val scheme = (uri.scheme ?: "http").lowercase()
    val authority = host.lowercase() + if (uri.port > 0) ":${uri.port}" else ""
    return "$scheme://$authority"
}

fun statusLine(state: ActState?): Pair<String, Color> {
    if (state != null) when (state.status) {
        "active" -> {
            val days = state.daysLeft
            return (if (days == null) "Ativo \u00b7 vital\u00edcio" else "Ativo \u00b7 $days dias") to Color(0xFF7EE2A8)
        }
        "expired" -> return "Vencido" to Color(0xFFFF8095)
        "blocked" -> return "Bloqueado" to Color(0xFFFF8095)
        "trial" -> {
            // Null daysLeft shows as 0; the plural "s" is dropped only for exactly 1.
            val days = state.daysLeft ?: 0
            return "Teste gr\u00e1tis \u00b7 $days dia" + (if (state.daysLeft != 1) "s" else "") to Color(0xFFFFC56B)
        }
    }
    // Null state and unknown statuses both fall through to this.
    return "Conectando ao site\u2026" to C.dim
}

fun versionLabel(name: String): String {
    var label = Names.versionTags(name).joinToString(" \u00b7 ") { I18n.tr(it) }
    if (label.isEmpty()) label = I18n.tr("Vers\u00e3o normal")
    return label + "  \u2014  " + Tmdb.clean(name).first
}

fun parse(code: Int, body: String?): Partner.Info {
    // A missing or non-JSON body gives null, which leads to the generic message.
    val json = runCatching { JSONObject(body ?: "") }.getOrNull()
    if (code == 200 && json != null) {
        val server = json.optString("server").trim()
        if (server.isNotEmpty()) return Partner.Info(json.optString("code"), json.optString("name").trim(), server)
    }
    // The server's error text is used only for 404 and 429.
    val error = json?.optString("error")?.takeIf { !it.isNullOrBlank() }
    val message = when (code) {
        404 -> error ?: "C\u00f3digo do parceiro n\u00e3o encontrado."
        429 -> error ?: "Muitas tentativas. Aguarde alguns minutos."
        else -> "N\u00e3o foi poss\u00edvel consultar o c\u00f3digo do parceiro. Tente de novo."
    }
    throw IllegalStateException(message)
}



fun of(j: JSONObject): Tmdb.Meta = Tmdb.Meta(
    id = j.optInt("id"), tv = j.optBoolean("tv"), title = j.optString("t"),
    overview = j.optString("o").takeIf { it.isNotBlank() }, year = j.optString("y").takeIf { it.isNotBlank() },
    genres = j.optString("g").takeIf { it.isNotBlank() }, runtimeMin = j.optInt("r"), rating = j.optDouble("v", 0.0).toFloat(),
    poster = j.optString("b").takeIf { it.isNotBlank() }, backdrop = j.optString("p").takeIf { it.isNotBlank() },
    logo = j.optString("l").takeIf { it.isNotBlank() }, trailer = j.optString("tr").takeIf { it.isNotBlank() }, seasons = j.optInt("s")
)

const val CACHE_V = 2
