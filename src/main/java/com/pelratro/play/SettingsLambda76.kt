/*
 * Shows three settings rows in order: the playlist count from vm.store, the history item count and
 * the size of the stored images. It runs as a composable body that takes a GapComposer and an Int
 * changed mask, and it skips its whole group when the composer reports that nothing changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import java.util.Locale

class SettingsLambda76 constructor(
    @JvmField val `$historyCount`: Int,
    @JvmField val `$DiskSize`: Long,
    @JvmField val `$vm`: Vm,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val `$composer` = p1 as GapComposer
        val `$changed` = p2 as Int
        if (`$composer`.shouldExecute((`$changed` and 0b0011) != 0b0010, `$changed` and 1)) {
            
            runComposable(`$composer`) { SRow(LineIc.Tv,
                    "Playlists",
                    `$vm`.store.playlists.size.toString(),
                    false, false) }
            
            // A count of exactly 1 uses the singular word. Any other count, including 0, uses the
            // plural. Both words go through I18n.tr.
            runComposable(`$composer`) { SRow(Ic.History,
                    "Histórico",
                    `$historyCount`.toString() + " " + I18n.tr(if (`$historyCount` == 1) "item" else "itens"),
                    false, false) }
            
            val ms = `$DiskSize`
            // Example: 1_500_000_000 gives "1.5 GB", with Locale.US forcing a dot. 2_500_000 gives
            // "2 MB" because of integer division. 1_500 gives "1 KB". Anything under 1_000 shows
            // "0 MB".
            runComposable(`$composer`) { SRow(LineIc.Image,
                    "Imagens",
                    if (ms >= 1_000_000_000) String.format(Locale.US, "%.1f GB", ms / 1e9) else if (ms >= 1_000_000) "${ms / 1_000_000} MB" else if (ms >= 1_000) "${ms / 1_000} KB" else "0 MB",
                    true, false) }
            
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
