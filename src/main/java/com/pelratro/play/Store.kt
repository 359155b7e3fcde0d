package com.pelratro.play

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Estado persistido em memória (listas observáveis pela UI Compose) + SharedPreferences.
 */
class Store(context: Context) {
    val p: SharedPreferences = context.getSharedPreferences("orbita", Context.MODE_PRIVATE)

    // Estado observável (Compose redesenha quando muda)
    val favChannels = mutableStateListOf<String>()
    val recentChannels = mutableStateListOf<String>()
    val myList = mutableStateListOf<String>()
    val progress = mutableStateMapOf<String, Progress>()

    val liveFormat = mutableStateOf(p.getString("liveFormat", "ts") ?: "ts")
    // Modo de conteúdo adulto (padrão "lock")
    val adultMode = mutableStateOf(p.getString("adultMode", "lock") ?: "lock")
    val hiddenCats = mutableStateListOf<String>()   // categorias ocultas pelo usuário
    val sortAZ = mutableStateOf(p.getBoolean("sortAZ", false))
    // Estilo da tela inicial: "premium" ou "lite" (sem valor salvo: "lite" no Robolectric)
    val homeLayout = mutableStateOf(homeLayoutOf(p.getString("homeLayout", null)
        ?: if (Build.FINGERPRINT == "robolectric") "lite" else "premium"))
    val playlists = mutableStateListOf<Playlist>()

    /** Termo de uso mostrado e aceito? */
    val disclaimerSeen = mutableStateOf(p.getBoolean("disclaimer", false))

    /** Tema escuro? */
    val dark = mutableStateOf(true)

    /** Reproduz o preview automaticamente? Padrão desligado. */
    val previewAutoplay = mutableStateOf(p.getBoolean("previewAutoplay", false))

    init {
        reload()
        // papel de parede e relógio: fuso "auto" (null) ou o valor salvo; padrão -180
        Wall.index = p.getInt("wallpaper", 0)
        // No saved value gives -180, "auto" gives null, and an unparsable string also falls back
        // to -180.
        AppClock.tz = when (val s = p.getString("tz", null)) { null -> -180; "auto" -> null; else -> s.toIntOrNull() ?: -180 }
        AppClock.h12 = p.getBoolean("h12", false)
        // migração: segredos legados em claro passam a ser guardados cifrados
        val ed = p.edit(); var changed = false
        for (k in listOf("acc.user", "acc.pass", "acc.m3u", "playlists")) {
            val raw = p.getString(k, null) ?: continue
            // Empty values and values already prefixed "v1:" are skipped, so running this again
            // never encrypts twice.
            if (raw.isEmpty() || raw.startsWith("v1:")) continue
            val enc = enc(raw)
            // A key is only rewritten when Vault.enc actually changed the value.
            if (enc != raw) { ed.putString(k, enc); changed = true }
        }
        // Nothing is written unless at least one key was migrated.
        if (changed) ed.apply()
    }

    // --- load/reload ---

    fun reload() {
        // The lists are cleared and refilled in place, so Compose keeps observing the same
        // instances.
        favChannels.clear(); favChannels.addAll(list("fav"))
        recentChannels.clear(); recentChannels.addAll(list("recent"))
        myList.clear(); myList.addAll(list("myList"))
        hiddenCats.clear(); hiddenCats.addAll(list("hiddenCats"))
        playlists.clear()
        runCatching {
            val raw = dec(p.getString("playlists", null))
            val arr = JSONArray(raw.ifEmpty { "[]" })
            // Entries parsed before a failure stay in the list. A blob that fails to decrypt or
            // parse leaves the list empty.
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { playlists.add(parsePlaylist(it)) }
        }
        progress.clear()
        runCatching {
            val arr = JSONArray(dec(p.getString("progress", "[]")).ifEmpty { "[]" })
            // When two entries share a key, the later one wins.
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { p -> val x = parseProgress(p); progress[x.key] = x }
        }
    }

    // --- conta ativa ---

    fun account(): Account? {
        val typ = p.getString("acc.type", null) ?: return null
        return Account(
            typ,
            p.getString("acc.server", "")!!,
            dec(p.getString("acc.user", null)).ifEmpty { "" },
            dec(p.getString("acc.pass", null)).ifEmpty { "" },
            dec(p.getString("acc.m3u", null)).ifEmpty { "" },
            p.getString("acc.partner", "")!!,
        )
    }

    fun saveAccount(a: Account) {
        p.edit()
            .putString("acc.type", a.type).putString("acc.server", a.server)
            .putString("acc.user", enc(a.user)).putString("acc.pass", enc(a.pass))
            .putString("acc.m3u", enc(a.m3uUrl)).putString("acc.partner", a.partner).apply()
    }

    // --- multicontas nomeadas ---

    fun upsertPlaylist(name: String?, a: Account, resetSiteErr: Boolean) {
        val key = accKey(a)
        // Adding a list again takes its key out of removedLists.
        if (key in removedLists()) p.edit().putStringSet("removedLists", removedLists() - key).apply()
        // mesma lista → atualiza no lugar
        val i = playlists.indexOfFirst { it.same(a) }
        // The name is the trimmed non-blank argument, then the existing name, then "Lista N". With
        // 2 playlists a new one gets "Lista 3".
        val nm = name?.trim()?.takeIf { it.isNotEmpty() } ?: playlists.getOrNull(i)?.name
            ?: "Lista ${playlists.size + 1}"
        // With resetSiteErr, the entry is rebuilt from name, account and sid only. The other
        // fields, such as siteErr, are not copied.
        if (i >= 0) playlists[i] = if (resetSiteErr) Playlist(nm, a, playlists[i].sid)
                   else playlists[i].copy(acc = a, name = nm)
        else playlists.add(Playlist(nm, a))
        savePlaylists()
    }

    fun savePlaylists() {
        val arr = JSONArray()
        playlists.forEach { pl ->
            arr.put(JSONObject().put("n", pl.name).put("t", pl.acc.type).put("s", pl.acc.server)
                .put("u", pl.acc.user).put("p", pl.acc.pass).put("m", pl.acc.m3uUrl)
                .put("c", pl.acc.partner).put("sid", pl.sid).put("se", pl.siteErr).put("sea", pl.siteErrAt))
        }
        // The whole list is stored as one encrypted JSON blob. This includes user, password and
        // m3u.
        p.edit().putString("playlists", enc(arr.toString())).apply()
    }

    // --- persistência de coleções ---

    fun save(key: String, v: List<*>) { p.edit().putString(key, JSONArray(v).toString()).apply() }

    fun clearHistory() {
        recentChannels.clear(); save("recent", emptyList<String>())   // assistido recente
        progress.clear(); p.edit().putString("progress", "[]").apply()   // retomar
    }
    /**
     * A missing key or invalid JSON yields an empty list.
     */
    fun list(key: String): List<String> = runCatching {
        val arr = JSONArray(p.getString(key, "[]"))
        (0 until arr.length()).map { arr.getString(it) }
    }.getOrElse { emptyList() }

    /**
     * Removes the item if present, otherwise puts it first, and saves right away.
     */
    fun toggleFav(k: String) { if (!favChannels.remove(k)) favChannels.add(0, k); save("fav", favChannels.toList()) }
    fun toggleList(k: String) { if (!myList.remove(k)) myList.add(0, k); save("myList", myList.toList()) }

    /** Guarda o id ativo do site. */
    fun setSiteActive(deviceId: Long) { p.edit().putLong("siteActive", deviceId).apply() }

    fun setAdultMode(mode: String) { adultMode.value = mode; p.edit().putString("adultMode", mode).apply() }

    /**
     * Without a saved PIN, "0000" is used.
     */
    fun pin(): String = p.getString("pin", "0000") ?: "0000"

    /**
     * Confere um PIN digitado: null se certo, senão a mensagem. Cinco erros seguidos travam a
     * senha por cinco minutos (guardado, vale depois de reabrir o app); nesse tempo nem o certo passa.
     */
    fun checkPin(entered: String, now: Long = System.currentTimeMillis()): String? {
        if (now < p.getLong("pinLockUntil", 0L)) return "Muitas tentativas. Aguarde alguns minutos."
        if (entered == pin()) { p.edit().putInt("pinFails", 0).apply(); return null }
        val fails = p.getInt("pinFails", 0) + 1
        if (fails < 5) { p.edit().putInt("pinFails", fails).apply(); return "Senha incorreta" }
        p.edit().putInt("pinFails", 0).putLong("pinLockUntil", now + 5 * 60_000L).apply()
        return "Muitas tentativas. Aguarde alguns minutos."
    }

    // --- IDs com remoção pendente ---
    fun pendingRemove(): Set<Long> =
        (p.getStringSet("pendingRemove", emptySet()) ?: emptySet()).mapNotNull { it.toLongOrNull() }.toSet()
    fun setPendingRemove(ids: Set<Long>) {
        p.edit().putStringSet("pendingRemove", ids.map { it.toString() }.toSet()).apply()
    }

    fun removedAt(): JSONObject =
        runCatching { JSONObject(p.getString("removedAt", "{}") ?: "{}") }.getOrDefault(JSONObject())

    // Chaves (accKey) das listas removidas.
    fun removedLists(): Set<String> = (p.getStringSet("removedLists", emptySet()) ?: emptySet()).toSet()

    /** Troca a credencial de uma lista e, se ela for a conta ativa, também a da conta ativa. */
    fun replaceAccount(old: Account, new: Account) {
        val i = playlists.indexOfFirst { it.same(old) }
        if (i >= 0) { val p = playlists[i]; playlists[i] = p.copy(acc = new); savePlaylists() }
        // The active account is matched on the same four fields as accKey. Password and partner
        // are ignored, so an account that differs only in password still matches.
        account()?.let { cur -> if (cur.type == old.type && cur.server == old.server && cur.user == old.user && cur.m3uUrl == old.m3uUrl) saveAccount(new) }
    }

    // --- continuar assistindo (progresso de episódio) ---

    fun continueWatching(kind: Kind?): List<Progress> {
        // Only unfinished items past 30000L count. Sorting newest first before the dedupe filter
        // means seen.add keeps the most recent entry of each series. Entries with a null seriesId
        // all pass.
        val seen = HashSet<String>()
        // uma entrada por série; itens sem série ficam todos
        return progress.values.filter { !it.finished && it.pos > 30000L && (kind == null || it.kind == kind) }
            .sortedBy { -it.time }.filter { pr -> pr.seriesId.let { it == null || seen.add(it) } }
    }

    fun futPicks(): MutableMap<String, String> {
        return runCatching {
            val raw = p.getString("futPick", "{}") ?: "{}"
            org.json.JSONObject(raw).let { j -> j.keys().asSequence().associateWithTo(LinkedHashMap()) { j.optString(it) } }
        }.getOrDefault(LinkedHashMap())
    }
    /** Guarda a escolha de canal do jogo [g] em [picks] (Football.rememberPick) e salva. */
    fun saveFutPick(picks: MutableMap<String, String>, g: Football.Game, ch: Channel) {
        Football.rememberPick(g, ch, picks)
        saveFutPicks(picks)
    }
    fun saveFutPicks(m: Map<String, String>) {
        val j = org.json.JSONObject().also { o -> m.forEach { (k, v) -> o.put(k, v) } }
        p.edit().putString("futPick", j.toString()).apply()
    }

    /** Progresso mais recente de uma série. */
    fun lastEpisodeOf(seriesId: String): Progress? =
        progress.values.filter { it.seriesId == seriesId }.maxByOrNull { it.time }

    companion object {
        /** Chave "tipo|servidor|usuário|m3u" de uma conta. */
        @JvmStatic
        fun accKey(a: Account): String = "${a.type}|${a.server}|${a.user}|${a.m3uUrl}"
    }
}

/**
 * Null or any unlisted value falls back to "premium".
 */
fun homeLayoutOf(rawValue: String?) = when(rawValue) { "lite", "cards", "default" -> "lite"; else -> "premium" }

private fun parseProgress(j: JSONObject) = with(j) { Progress(
    optString("k"),
    runCatching { Kind.valueOf(optString("t")) }.getOrDefault(Kind.MOVIE),
    optString("ti"),
    optString("st"),
    optString("i").takeIf { it.isNotBlank() },
    optLong("p"),
    optLong("d"),
    optLong("tm"),
    optString("s").takeIf { it.isNotBlank() },
    optInt("se"),
    optInt("ep"),
    optString("u")
) }

private fun parsePlaylist(j: JSONObject) = Playlist(
    j.optString("n"),
    Account(j.optString("t"), j.optString("s"), j.optString("u"), j.optString("p"), j.optString("m"), j.optString("c")),
    j.optLong("sid"),
    j.optString("se"),
    j.optLong("sea")
)
