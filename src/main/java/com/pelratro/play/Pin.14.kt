package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import okhttp3.Request

@Composable
fun VersionSheet(versions: ArrayList<String>, onDismiss:()->Unit, onSelect:(Int)->Unit) {
    Box(Modifier.fillMaxSize().background(Color(0xC7141414)).clickable(remember{MutableInteractionSource()}, null, onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
        // The empty click handler consumes taps on the panel, so only taps on the dimmed backdrop
        // reach onDismiss.
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(0.dp)).background(MB_PANEL).clickable(remember{MutableInteractionSource()}, null){}.padding(20.dp)) {
            Txt("Outras versões", F.s(18.sp,Color.White, FontWeight.Bold, F.outfit))
            Spacer(Modifier.height(8.dp))
            if (versions.isEmpty()) Txt("Só existe esta versão na sua lista.", F.s(13.sp,MB_DIM), modifier = Modifier.padding(vertical=12.dp))
            versions.forEachIndexed { i, name ->
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable{onSelect(i)}.padding(horizontal=4.dp, vertical=13.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(MobIc.Swap,tint=Color.White,sizePx=18f); Spacer(Modifier.width(12.dp))
                    Txt(name, F.s(14.5.sp,Color.White, FontWeight.Medium), Modifier.weight(1f), maxLines=2)
                    Txt("›", F.s(20.sp,MB_DIM))
                }
            }
        }
    }
}


/** Substitui toda ocorrência de [cred] na string. */
fun hide(s: String?): String? {
    // Read the volatile once so the empty check and the replace use the same value.
    val c = cred
    return when {
        // An empty cred returns s unchanged; replacing "" would put the marker between every
        // character.
        c.isEmpty() || s == null -> s
        else -> s.replace(c, "/\u0001/")
    }
}
fun String.clean(): String = this.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it=='-' || it=='_' }.take(20)

/**
 * Any change in type, server, user, pass or URL gives a different key; 24 hex chars keep 96 bits
 * of the hash.
 */
fun accountKey(account: Account): String = MessageDigest.getInstance("SHA-256")
    .digest("${account.type}|${Net.normalizeServer(account.server)}|${account.user}|${account.pass}|${account.m3uUrl}".toByteArray())
    .joinToString("") { "%02x".format(it) }.take(24)

/** Canais de uma categoria; "__fav", "__all" e "__recent" são categorias especiais. */
fun channelsOf(vm: Vm, key: String): List<Channel> {
    val store = vm.store
    return when (key) {
        "__fav" -> store.favChannels.mapNotNull { vm.channelById[it] }.filter { vm.chAllowed(it) }
        "__all" -> vm.allowedChannels()
        "__recent" -> Quality.unique(store.recentChannels.mapNotNull { vm.channelById[it] }).filter { vm.chAllowed(it) }
        else -> vm.uniqueByCat[key] ?: emptyList()
    }
}

fun infoFile(dir: File, akey: String, kind: String, id: String): File {
    val d = File(dir, "info").apply { mkdirs() }
    val safe = id.filter { it.isLetterOrDigit() }.take(40)
    return File(d, "$akey-$kind-$safe.json")
}

fun File.clear(akey: String?) {
    val catalog = File(this, "catalog").apply { mkdirs() }
    // Files are matched by name prefix, which works because infoFile names start with akey; a null
    // akey deletes every file.
    catalog.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
    val info = File(this, "info").apply { mkdirs() }
    info.listFiles()?.forEach { if (akey == null || it.name.startsWith(akey)) it.delete() }
}

/**
 * Examples: null gives "—", 123.7 gives "123", 7.44 gives "7.4"; Locale.US keeps the dot
 * separator.
 */
fun Double?.fmt() = if (this==null) "—" else if (this>=100) toInt().toString() else String.format(Locale.US,"%.1f",this)

/** Normalizamos pra só A–Z 0–9 - _, em maiúsculas. */
fun String.norm(): String = uppercase(Locale.ROOT).filter { it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }.take(20)


/** Consulta GET /api/app/partner?code=... */
fun lookup(code: String): Partner.Info? {
    // Only A–Z, 0–9, - and _ survive norm, so the code goes into the URL without encoding; if
    // nothing is left, no request is made.
    val c = code.norm(); if (c.isEmpty()) { AppToast.show("Código do parceiro não encontrado."); return null }
    if (!Activation.enabled()) { AppToast.show("Não foi possível consultar o código do parceiro. Tente de novo."); return null }
    return try { Net.client.newCall(Request.Builder().url(Activation.site + "/api/app/partner?code=" + c).get().build()).execute()
        .use { parse(it.code, it.body?.string()) } } catch (e: IOException) { AppToast.show("Sem conexão com a internet. Verifique e tente de novo."); null } }
