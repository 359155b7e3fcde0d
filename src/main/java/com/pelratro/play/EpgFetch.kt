package com.pelratro.play

// Programme EPG de la chaîne depuis la source, liste vide sans source.
internal fun epgFetch(src: Source?, c: Channel): List<Prog> = src?.epg(c, 8) ?: emptyList()
