package com.pelratro.play

/** As abas da barra de baixo do app de celular, na ordem em que aparecem. */
enum class MTab(val label: String) { HOME("Início"), LIVE("Ao vivo"), MOVIES("Filmes"), SERIES("Séries"), MORE("Mais") }

/** Troca de aba: fecha as páginas empilhadas e mostra a aba. */
fun Vm.selectTab(nav: MNav, t: MTab) = nav.go(t)

/**
 * Whether the loading overlay may close: the phone home's rows were built and their first images
 * loaded for the current lists, or another page than the home is showing.
 */
fun Vm.skipLoading(nav: MNav): Boolean = nav.tab != MTab.HOME || nav.stack.isNotEmpty() ||
    nav.homeImgFor == Pair(System.identityHashCode(movies), System.identityHashCode(series))
