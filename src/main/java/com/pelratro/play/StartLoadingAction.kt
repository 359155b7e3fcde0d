package com.pelratro.play

import kotlinx.coroutines.delay

// Verifica o acesso da fonte Xtream.
suspend fun checkSourceAccess(vm: Vm, source: XtreamSource, had: Boolean) {
    vm.loadVerified(source, had)
}

// Com dados ja carregados, espera um pouco e pre-carrega o detalhe do filme.
suspend fun prefetchDetailAfterDelay(vm: Vm, movie: Movie, had: Boolean) {
    // Without previously loaded data there is no prefetch at all.
    if (!had) return
    delay(300)
    vm.prefetch(movie)
}
