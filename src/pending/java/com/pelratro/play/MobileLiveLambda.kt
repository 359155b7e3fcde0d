/*
 * Composable content lambda that draws MobileLive with the captured view model, playback, UI and
 * navigation objects, using the composer it is given.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class MobileLiveLambda(private val vm: Vm, private val playback: Playback, private val ui: Ui, private val nav: MNav,) : Function2<Composer?, Int?, Unit> {
    override fun invoke(p1: Composer?, p2: Int?) {
        // p2 is not read; the changed value passed on comes from updateChangedFlags(3073).
        MobileLive(vm, playback, ui,  nav,
            p1,
            updateChangedFlags(3073)
        )
    }
}
