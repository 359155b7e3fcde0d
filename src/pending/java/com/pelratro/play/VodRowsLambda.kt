/*
 * Packs several five-argument jobs into one function type, chosen by variant: building an NfRow of
 * shows (0) or of movies (above 3), sending selected text to another app's activity (1), and
 * running OpenContextMenu with skipping (2 and 3). Arguments arrive as Any? and are cast, so a
 * mismatched call throws ClassCastException.
 */
package com.pelratro.play

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.OpenContextMenu
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.TextRange

internal class VodRowsLambda(private val variant: Int) : (Any?, Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): Any? = when (variant) {
        // Show rows pass null for the movie list, and the else branch mirrors this for movies.
        0 -> NfRow(a as String, b as String, c as Boolean, d as Boolean, null, e as List<Show>)
        1 -> {
            val context = a as Context
            val resolveInfo = b as ResolveInfo
            val readOnly = c as Boolean
            val text = d as CharSequence
            val range = e as TextRange
            // extract the selected substring and send it to the resolved activity
            val selectedText = text.subSequence(range.min, range.max).toString()
            val textIntent = Intent()
                .setAction(Intent.ACTION_PROCESS_TEXT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly)
            val activityInfo = resolveInfo.activityInfo
            textIntent.setClassName(activityInfo.packageName, activityInfo.name)
            textIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, selectedText)
            context.startActivity(textIntent)
            Unit
        }
        2, 3 -> {
            val session = a as TextContextMenuSession
            val provider = b as TextContextMenuDataProvider
            val onRequestRender = c as () -> Unit
            val composer = d as GapComposer
            val changed = e as Int
            // recompute the change flags for the three parameters
            var dirty = changed
            // Session owns mask 6 of changed, and value 8 picks an identity check. A zero pair
            // means unknown, so it becomes 4 (changed) or 2 (same).
            if ((changed and 6) == 0) {
                val sessionChanged =
                    if ((changed and 8) == 0) composer.changed(session) else composer.changedInstance(session)
                dirty = (if (sessionChanged) 4 else 2) or changed
            }
            // Provider uses mask 0x30 (32 changed, 16 same), and 0x40 picks the identity check.
            if ((changed and 0x30) == 0) {
                val providerChanged =
                    if ((changed and 0x40) == 0) composer.changed(provider) else composer.changedInstance(provider)
                dirty = dirty or (if (providerChanged) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onRequestRender)) 256 else 128)
            }
            // Example: with changed = 0 and only session differing, dirty is 4|16|128 = 148.
            // Masked with 0x493 that gives 144, not 1170, so the menu runs. Flags that are all
            // "same" skip to the group end.
            if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
                OpenContextMenu(session, provider, onRequestRender, composer, dirty and 0x3fe)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> NfRow(a as String, b as String, c as Boolean, d as Boolean, e as List<Movie>, null)
    }
}
