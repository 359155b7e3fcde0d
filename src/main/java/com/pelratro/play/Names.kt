package com.pelratro.play

import java.text.Normalizer

/** Normalização de nomes de canais, filmes e séries: busca, chaves, iniciais e selos de versão. */
object Names {
    private val marks = Regex("\\p{M}+")
    private val spaces = Regex("\\s+")
    private val tags = Regex("(?i)\\[[^]]*]|\\([^)]*\\)|\\b(4k|uhd|fhd|hd|sd|h\\.?265|hevc|alt|backup)\\b")
    private val nonAlnum = Regex("[^a-z0-9]+")
    private val sub = Regex("(?i)\\b(leg|legendado|legendada|subtitled)\\b|\\[l]|\\(l\\)")
    private val dub = Regex("(?i)\\b(dub|dublado|dublada|dual(\\s?audio)?|nacional)\\b")
    private val uhd = Regex("(?i)\\b(4k|uhd|2160p)\\b")

    /** Sem acentos, com espaços simples; a caixa fica como está. */
    fun norm(s: String): String =
        Normalizer.normalize(s, Normalizer.Form.NFD).replace(marks, "").replace(spaces, " ").trim()

    /** Forma de busca: sem acentos e em minúsculas. */
    @JvmStatic fun fold(s: String): String = norm(s).lowercase()

    /** Chave do canal: nome sem selos de qualidade e sem pontuação ("Globo HD [SP]" → "globo"). */
    @JvmStatic fun channelKey(name: String): String =
        fold(name.replace(tags, " ")).replace(nonAlnum, "")

    /** Até duas iniciais, em maiúsculas. */
    fun initials(name: String): String =
        norm(name.replace(tags, " ")).split(' ').filter { it.isNotEmpty() && it[0].isLetterOrDigit() }
            .take(2).joinToString("") { it.take(1) }.uppercase()

    /** Título marcado como legendado e não como dublado. */
    fun isSubtitledOnly(title: String): Boolean = sub.containsMatchIn(title) && !dub.containsMatchIn(title)

    /** Selos da versão no nome: "4K", "Dublado", "Legendado". */
    fun versionTags(name: String): List<String> = buildList {
        if (uhd.containsMatchIn(name)) add("4K")
        if (dub.containsMatchIn(name)) add("Dublado")
        if (sub.containsMatchIn(name)) add("Legendado")
    }
}
