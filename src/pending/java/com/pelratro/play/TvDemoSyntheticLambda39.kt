/*
 * Re-invokes DmPill (classId 0) or SdButton (any other classId) with the label, icon, primary
 * flag, focus requester and click action captured at construction, so the same call can be
 * repeated on a later composer. The stored change flags get bit 1 set before passing through
 * Updater.updateChangedFlags, while the defaults mask is passed on as stored.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

class TvDemoSyntheticLambda39(
    val label: String,
    val icon: ImageVector,
    val primary: Boolean,
    val focusRequester: FocusRequester,
    val onClick: () -> Unit,
    changed: Int,
    defaults: Int,
    val classId: Byte
) : (GapComposer, Int) -> Unit {
    /**
     * Both are narrowed on storage: the Short keeps the low 16 bits of changed and the Byte keeps
     * the low 8 bits of defaults.
     */
    val changedFlags: Short = changed.toShort()
    val defaultFlags: Byte = defaults.toByte()

    override fun invoke(composer: GapComposer, n: Int) {
        val flags: Int = changedFlags.toInt()
        val defaults = defaultFlags
        when (classId) {
            0.toByte() -> {
                DmPill(
                    label,
                    icon as ImageVector,
                    primary,
                    focusRequester as FocusRequester,
                    onClick as () -> Unit,
                    composer as GapComposer,
                    Updater.updateChangedFlags(flags or 1),
                    defaults.toInt()
                )
            }
            else -> {
                SdButton(
                    label,
                    icon as ImageVector,
                    primary,
                    focusRequester as FocusRequester,
                    onClick as () -> Unit,
                    composer as GapComposer,
                    Updater.updateChangedFlags(flags or 1),
                    defaults.toInt()
                )
            }
        }
    }
}
