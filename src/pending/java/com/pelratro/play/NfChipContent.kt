/*
 * A restart lambda for a chip: each time Compose re-invokes it, it calls Vault.NfChip again with
 * the arguments captured at construction and the Composer it is handed.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

internal class NfChipContent(
    private val label: String,
    private val category: String?,
    private val selected: Boolean,
    private val requester: FocusRequester?,
    private val icon: ImageVector?,
    private val onClick: ((Boolean) -> Unit)?,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val onFocus: (() -> Unit)?,
    private val changed: Int,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // p2 is ignored, and the low bit of the saved changed value is set so the chip recomposes
        // instead of skipping. This local shadows the field, so the last argument reads this.flags
        // explicitly.
        val flags = Updater.updateChangedFlags(changed or 1)
        Vault.NfChip(
            label,
            category,
            selected,
            requester,
            icon,
            onClick,
            enabled,
            modifier,
            onFocus,
            p1,
            flags,
            this.flags
        )
    }
}
