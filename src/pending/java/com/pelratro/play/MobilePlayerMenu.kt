/*
 * Adapts QualitySheet to a composable content lambda, forwarding the channel, server list, current
 * id, navigation flag and both callbacks.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class MobilePlayerMenu(
    private val ch: Channel,
    private val servers: List<*>,
    private val currentId: String,
    private val easierNavigationEnabled: Boolean,
    private val onToggleNav: Function0<Unit>,
    private val onPick: Function1<*, Unit>,
    private val changed: Int,
) : Function2<GapComposer, Int, Unit> {
    override operator fun invoke(composer: GapComposer, force: Int) {
        // Sets the lowest bit of the captured changed mask before updateChangedFlags, whatever
        // force holds.
        QualitySheet(ch, servers, currentId, easierNavigationEnabled, onToggleNav, onPick, composer, updateChangedFlags(changed or 1))
    }
}
