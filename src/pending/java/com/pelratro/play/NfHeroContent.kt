/*
 * A restart lambda that calls Vault.NfHero again with the captured view model, hero state and
 * autoplay flag. It passes the constant 49 through Updater.updateChangedFlags, whatever p2 and
 * classId hold.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater

internal class NfHeroContent(
    private val viewModel: Vm,
    private val heroState: State<NfHero?>,
    private val autoplay: Boolean,
    unused: Int,
    private val classId: Byte
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        when (classId.toInt()) {
            0 -> Vault.NfHero(viewModel, heroState, autoplay, p1, Updater.updateChangedFlags(49))
            else -> Vault.NfHero(viewModel, heroState, autoplay, p1, Updater.updateChangedFlags(49))
        }
    }
}
