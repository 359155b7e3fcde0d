/*
 * Adapts MobilePlayer to a composable content lambda, passing its captured arguments and the
 * composer, with changed flags derived from a fixed constant through updateChangedFlags rather
 * than from the incoming force value.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

internal class MobilePlayerContent(
    private val vm: Vm,
    private val playback: Playback,
    private val ui: Ui,
    private val nav: com.pelratro.play.MNav,
    private val expanded: Boolean,
    private val onBack: Function0<Unit>,
) : Function2<GapComposer, Int, Unit> {
    override operator fun invoke(composer: GapComposer, force: Int) {
        MobilePlayer(vm, playback, ui, nav, expanded, onBack, composer, updateChangedFlags(199681))
    }
}
