package com.pelratro.play

// Requests metadata plus movie info or the series prefetch.
internal fun prefetchHeroDetails(vm: Vm, s: Movie?, ss: Series?) {
    // Movie and series are independent; both may be requested in one call.
    if (s != null) {
        vm.requestMeta(s, false); vm.requestMovieInfo(s)
    }
    if (ss != null) {
        vm.requestMeta(ss, false); SeriesPrefetch.ask(vm, ss)
    }
}

// Requests metadata with defaults; series also get the prefetch.
internal fun prefetchHeroMeta(vm: Vm, s: Movie?, ss: Series?) {
    // The one-argument calls use requestMeta's default for its second parameter.
    if (s != null) vm.requestMeta(s)
    if (ss != null) {
        vm.requestMeta(ss); SeriesPrefetch.ask(vm, ss)
    }
}

// Requests metadata only.
internal fun requestHeroMeta(vm: Vm, s: Movie?, ss: Series?) {
    if (s != null) vm.requestMeta(s, false)
    if (ss != null) vm.requestMeta(ss, false)
}
