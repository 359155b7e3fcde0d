package com.pelratro.play

import kotlinx.coroutines.coroutineScope

// Otras versiones del mismo título (sin la propia), sin repetir, hasta tres.
suspend fun <T> otherVersions(self: T, list: List<T>, name: (T) -> String): List<T> = coroutineScope {
    // An empty title key yields an empty list without touching the index. Repeats are dropped by
    // name, then by wallpaper key, before taking three.
    homeTitleKey(name(self))
            .takeIf { it.isNotEmpty() }
            ?.let { VersionIndex.of(list, name)[it].orEmpty() }.orEmpty()
            .asSequence().filter(OtherVersionsLambda0(self)).distinctBy { name(it) }
                .distinctBy { wallpaperKey(it) }.take(3).toList()
}

// Otras versiones del mismo título (sin la propia), hasta seis.
suspend fun <T> sameTitleVersions(self: T, list: List<T>, name: (T) -> String): List<T> = coroutineScope {
    // Unlike otherVersions, entries repeating a name are kept.
    homeTitleKey(name(self))
            .takeIf { it.isNotEmpty() }
            ?.let { VersionIndex.of(list, name)[it].orEmpty() }.orEmpty()
            .filter { it !== self }.take(6)
}
