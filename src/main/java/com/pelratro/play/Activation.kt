package com.pelratro.play

import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cliente da API de ativação. Identidade estável por dispositivo: MAC falso +
 * chave de 6 dígitos, derivados do ANDROID_ID (ids antigos) ou do ID do
 * Widevine DRM.
 */
object Activation {
    // URL do painel; vazia nos testes com Robolectric.
    val site: String by mutableStateOf(
        System.getProperty("orbita.site") ?: if (Build.FINGERPRINT == "robolectric") "" else "https://panel.example".trimEnd('/')
    )

    /** Incrementado quando o MAC/chave é reatribuído. */
    var idsVersion by mutableIntStateOf(0)

    /**
     * This is false under Robolectric because site is empty there. Every network call then returns
     * null.
     */
    fun enabled(): Boolean = site.isNotBlank()

    private var wvCache: String? = null
    /**
     * This flag is kept apart from the cache so that a null result, meaning no Widevine, is
     * remembered and the DRM is never opened twice.
     */
    private var wvChecked = false

    // Lê o ID do DRM uma vez só e cacheia (null em dispositivo sem Widevine).
    @Synchronized
    internal fun widevine(): String? {
        if (!wvChecked) { wvCache = widevineId(); wvChecked = true }
        return wvCache
    }

    // deviceUniqueId do Widevine em hex minúsculo; null se indisponível ou vazio.
    private fun widevineId(): String? {
        if (Build.FINGERPRINT == "robolectric") return null
        var drm: MediaDrm? = null
        var id: String? = null
        try {
            // UUID do Widevine
            drm = MediaDrm(UUID(-1301668207276963122L, -6645017420763422227L))
            val raw = drm.getPropertyByteArray("deviceUniqueId")
            if (raw.isNotEmpty()) id = raw.joinToString("") { "%02x".format(it) }
        } catch (_: Throwable) {
        } finally {
            // Release errors are swallowed so that a failing DRM still yields null rather than
            // throwing.
            try { drm?.release() } catch (_: Throwable) {}
        }
        return id
    }

    private val hmacKey = "HMAC_KEY_PLACEHOLDER".toByteArray()

    // 6 bytes iniciais → MAC localmente administrado.
    private fun macOf(b: ByteArray): String {
        val o = b.copyOf(6)
        // Clears the multicast bit and sets the locally-administered bit. For example, a first
        // byte of 0x37 becomes 0x36, so the address is always unicast and never a vendor-assigned
        // one.
        o[0] = ((o[0].toInt() and 0xfc) or 0x02).toByte()
        return o.joinToString(":") { "%02X".format(it) }
    }

    private fun keyOf(b: ByteArray): String {
        val v = ((b[0].toInt() and 0xff) shl 16) or ((b[1].toInt() and 0xff) shl 8) or (b[2].toInt() and 0xff)
        // The 24-bit value from the first three bytes is folded into 100000..999999, so the key
        // always has six digits. For bytes 01 02 03, v = 66051 and the key is 166051. For FF FF
        // FF, v = 16777215 and the key is 677215.
        return (100000 + v % 900000).toString()
    }

    // Ids antigos: SHA-256(ANDROID_ID) e SHA-256("orbita-key:" + ANDROID_ID).
    private fun oldIds(ssaid: String): Pair<String, String> {
        val md = MessageDigest.getInstance("SHA-256")
        val id1 = macOf(md.digest(ssaid.toByteArray(Charsets.UTF_8)))
        val md2 = MessageDigest.getInstance("SHA-256")
        val id2 = keyOf(md2.digest(("orbita-key:$ssaid").toByteArray(Charsets.UTF_8)))
        return Pair(id1, id2)
    }

    // Com Widevine, as identidades novas vêm de um segredo próprio, não do valor público.
    private fun hmac(input: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(hmacKey, "HmacSHA256"))
        }.doFinal(input.toByteArray(Charsets.UTF_8))

    /**
     * The distinct prefixes make the mac and the key come from independent HMACs of the same id.
     */
    private fun wvIds(wvHex: String) = Pair(macOf(hmac("android:$wvHex")), keyOf(hmac("android-key:$wvHex")))

    fun current(context: Context): Pair<String, String> {
        // lido para que quem observa o estado seja notificado quando os ids mudam
        idsVersion
        stored(context)?.let { return it }
        val prefs = context.getSharedPreferences("orbita", 0)
        val ssaid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotBlank() }
        val widevine = widevine()
        if (ssaid == null) {
            // Sem ANDROID_ID: usa a identidade Widevine ou, sem ela, uma aleatória.
            val id = if (widevine != null) wvIds(widevine) else oldIds(UUID.randomUUID().toString())
            // Saved at once so the random fallback stays the same on later calls.
            save(context, id, migrated = false)
            return id
        }

        val old = oldIds(ssaid)
        val hasStoredId = prefs.getString("dmac", null) != null || prefs.getString("dkey", null) != null
        if (!hasStoredId) {
            // Nada salvo: usa o id antigo; só o grava se não há Widevine
            // (com Widevine, resolve() consulta o servidor antes de decidir).
            if (widevine == null) save(context, old, migrated = false)
            return old
        }

        // Só um dos dois estava salvo: completa com o id antigo e grava.
        val mac = prefs.getString("dmac", null) ?: old.first
        val key = prefs.getString("dkey", null) ?: old.second
        val id = Pair(mac, key)

        save(context, id, migrated = false)
        return id
    }

    fun stored(context: Context): Pair<String, String>? {
        val p = context.getSharedPreferences("orbita", 0)
        val mac = p.getString("dmac", null) ?: return null
        val key = p.getString("dkey", null) ?: return null
        return Pair(mac, key)
    }

    fun save(context: Context, ids: Pair<String, String>, migrated: Boolean) {
        context.getSharedPreferences("orbita", 0).edit()
            .putString("dmac", ids.first)
            .putString("dkey", ids.second)
            .apply()
        // Only a migration bumps idsVersion, which makes observers of current() recompute the mac
        // and key.
        if (migrated) idsVersion++
    }

    fun key(context: Context): String = current(context).second
    fun mac(context: Context): String = current(context).first

    /**
     * Registra o aparelho no site (com o uso pendente) e devolve o estado.
     * Null se desligado, sem identidade ou resposta sem sucesso.
     */
    fun register(context: Context): ActState? {
        if (!enabled()) return null
        if (!resolve(context)) return null
        val body = JSONObject()
            .put("mac", mac(context))
            .put("key", key(context))
            .put("platform", "android")
            .put("model", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
        val pending: List<Pair<String, Int>> = try {
            synchronized(Usage) {
                val days = Usage.decode(context.getSharedPreferences("orbita", 0).getString("useTime", null))
                Usage.pending(days, Usage.day())
            }
        } catch (_: Throwable) { emptyList() }
        if (pending.isNotEmpty()) {
            val arr = JSONArray()
            for ((d, s) in pending) arr.put(JSONObject().put("d", d).put("s", s))
            body.put("use", arr)
        }
        val req = Request.Builder().url("$site/api/app/register")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        return Net.client.newCall(req).execute().use { r ->
            if (!r.isSuccessful) return@use null
            // registrou: marca como enviados os dias pendentes
            try { Usage.sent(context, ArrayList(pending.map { it.first })) } catch (_: Throwable) {}
            val s = r.body?.string() ?: return@use null
            // A non-JSON body throws JSONException out of register.
            parse(JSONObject(s))
        }
    }

    /**
     * Synchronized so that concurrent callers cannot both query the server and write different
     * ids.
     */
    @Synchronized
    fun resolve(context: Context): Boolean {
        // 0) Já tem id salvo → nada a decidir.
        if (stored(context) != null) return true

        // 1) current() grava o id quando a escolha não depende do servidor.
        current(context)
        if (stored(context) != null) return true  // current salvou algo

        // 2) Com Widevine e ANDROID_ID: pergunta ao servidor se o id antigo existe.
        //    200 → mantém o antigo; 404 → passa ao Widevine; outro resultado → false.
        val wv = widevine() ?: return stored(context)?.let { true } ?: false
        if (!enabled()) {
            // When the site is disabled there is no server to ask, so the Widevine ids are adopted
            // directly.
            save(context, wvIds(wv), migrated = true)
            return true
        }

        val ssaid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotBlank() }
            ?: return stored(context)?.let { true } ?: false

        val old = oldIds(ssaid)
        // The lookup uses the old ANDROID_ID ids. The current ids are not settled yet, because
        // nothing is stored at this point.
        val url = "$site/api/app/status?q=1&mac=${URLEncoder.encode(old.first, "UTF-8")}&key=${URLEncoder.encode(old.second, "UTF-8")}"
        val code = try {
            // Timeouts curtos para não travar com rede lenta.
            val c = Net.client.newBuilder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .callTimeout(12, TimeUnit.SECONDS)
                .build()
            c.newCall(Request.Builder().url(url).build()).execute().use { r -> r.code }
        } catch (_: Throwable) { null }
        // A null code from a network failure falls to else, and nothing is saved. The next call
        // then asks the server again instead of settling on an id.
        when (code) {
            200 -> save(context, old, migrated = false)
            404 -> save(context, wvIds(wv), migrated = true)
            else -> return false
        }
        return true
    }

    /** GET /api/app/status: estado atual do aparelho. Null se desligado, sem
     *  identidade ou resposta sem sucesso. */
    fun status(context: Context): ActState? {
        if (!enabled()) return null
        if (!resolve(context)) return null
        val url = ("$site/api/app/status?q=1" +
                "&mac=${URLEncoder.encode(mac(context), "UTF-8")}" +
                "&key=${URLEncoder.encode(key(context), "UTF-8")}")
        val req = Request.Builder().url(url).build()
        return Net.client.newCall(req).execute().use { r ->
            if (!r.isSuccessful) return@use null
            val body = r.body?.string() ?: return@use null
            parse(JSONObject(body))
        }
    }

    fun lists(context: Context, op: String, id: Long = 0, list: JSONObject? = null, stored: Boolean = true): ActState? {
        if (!enabled()) return null
        if (!resolve(context)) return null
        val b = JSONObject().put("mac", mac(context)).put("key", key(context)).put("op", op).put("id", id).put("front", stored)
        if (list != null) b.put("list", list)
        val req = Request.Builder().url("$site/api/app/lists")
            .post(b.toString().toRequestBody("application/json".toMediaType())).build()
        return Net.client.newCall(req).execute().use { r ->
            val j = try { JSONObject(r.body?.string() ?: "") } catch (_: Throwable) { null }
            if (!r.isSuccessful) {
                // Only a 4xx response with an "error" field throws. A 5xx response, or one without
                // that field, returns null.
                if (j != null && j.has("error") && r.code in 400..499) throw SiteRefused(r.code, j.optString("error"))
                return@use null
            }
            j?.let(::parse)
        }
    }

    private fun parse(d: JSONObject): ActState {
        val arr = d.optJSONArray("playlists")
        // A missing "playlists" gives an empty list, and entries that are not objects are skipped.
        val pl = buildList { for (i in 0 until (arr?.length() ?: 0)) arr?.optJSONObject(i)?.let { add(it) } }.map { x ->
            ActPlaylist(x.optString("name"), x.optString("type"), x.optString("server"), x.optString("username"), x.optString("password"), x.optString("url"), x.optLong("created_at"), x.optLong("id"))
        }
        // days_left is null when the field is absent or JSON null. sync is true only when it is
        // exactly 1.
        return ActState(d.optString("status"), if (d.isNull("days_left")) null else d.optInt("days_left"), d.optString("activate_url"), d.optString("support"), ArrayList(pl), d.optInt("sync") == 1, if (d.isNull("id")) 0L else d.optLong("id"))
    }
}
