package com.pelratro.play

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/** Clientes HTTP do app e utilidades de rede. */
object Net {
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
        .followRedirects(true).followSslRedirects(true).build()

    /** EPG curto: resposta rápida ou nada. */
    val epgClient: OkHttpClient = client.newBuilder().readTimeout(10, TimeUnit.SECONDS).build()

    /** Grade completa do dia: respostas grandes e lentas. */
    val epgFullClient: OkHttpClient = client.newBuilder().readTimeout(90, TimeUnit.SECONDS).build()

    /** Cliente do player (media3). */
    val playerClient: OkHttpClient = client.newBuilder().readTimeout(30, TimeUnit.SECONDS).build()

    @JvmStatic
    fun req(url: String): Request = Request.Builder().url(url).header("User-Agent", "OrbitaPlay").build()

    /** Corpo da resposta como texto; um código fora de 2xx vira IOException com a mensagem do app. */
    fun text(url: String, c: OkHttpClient = client): String =
        c.newCall(req(url)).execute().use { r ->
            if (!r.isSuccessful) throw IOException(httpMessage(r.code))
            r.body?.string() ?: ""
        }

    @JvmStatic
    fun httpMessage(code: Int): String = when (code) {
        401, 403 -> "O provedor recusou o acesso. Confira usuário, senha e assinatura. (Código OP-201)"
        404 -> "Endereço não encontrado no provedor. Confira o servidor. (Código OP-202)"
        in 500..599 -> "O servidor do provedor está com problema. Tente de novo em alguns minutos. (Código OP-203)"
        else -> "O provedor respondeu com erro $code. (Código OP-209)"
    }

    /** "servidor:8080/" → "http://servidor:8080" (sem barra final nem player_api.php). */
    @JvmStatic
    fun normalizeServer(server: String): String {
        var s = server.trim().removeSuffix("/player_api.php").trimEnd('/')
        if (s.isNotEmpty() && !s.contains("://")) s = "http://$s"
        return s
    }

    fun online(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
