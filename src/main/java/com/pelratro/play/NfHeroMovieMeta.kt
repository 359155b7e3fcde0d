/*
 * Requests two kinds of data for one Movie, suspending on each call in turn. variant chooses the
 * order: 0 asks for meta first, and any other value asks for movie info first.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

class NfHeroMovieMeta(
    private val vm: Vm,
    private val it: Movie,
    private val variant: Byte
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0.toByte() -> {
                vm.requestMeta(it, false)
                vm.requestMovieInfo(it)
            }

            1.toByte() -> {
                vm.requestMovieInfo(it)
                vm.requestMeta(it, false)
            }

            else -> {
                vm.requestMovieInfo(it)
                vm.requestMeta(it, false)
            }
        }
    }
}
