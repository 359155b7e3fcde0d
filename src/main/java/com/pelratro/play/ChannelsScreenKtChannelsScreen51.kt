@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.internal.toClipEntry
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.getSelectedText
import kotlinx.coroutines.CoroutineScope

/*
 * When the shown category or sort order changed, scrolls the channel list back to the top,
 * then remembers the category and sort order now shown.
 */
internal class ChannelsScreenKtChannelsScreen51(
    private val ui: Ui, private val sortAZ: Boolean
) {

    suspend fun runCategory(coroutineScope: CoroutineScope): Unit {
        val uiState = ui
        uiState.liveCatShown.let {
            // Null on the first run, so nothing scrolls and the current key is only recorded.
            if (it != null) {
                // The key joins category and sort flag, e.g. "__all" with sortAZ true gives
                // "__alltrue", so changing either one triggers the scroll.
                if (it != uiState.liveCat + sortAZ) {
                    uiState.chList.scrollToItem(0)
                }
            }
        }
        // Reached only after any scroll has finished; if the scroll is cancelled, the old key
        // stays and the next run compares again.
        uiState.liveCatShown = uiState.liveCat + sortAZ
    }

}

/**
 * Copies the selected text to the clipboard, unless the field hides its text. When [sortAZ] is set,
 * the selection is collapsed to its end and the handles are hidden.
 */
internal class ChannelsScreenKtChannelsScreen51Clipboard(private val textManager: TextFieldSelectionManager,
                                                         private val sortAZ: Boolean) {

    suspend fun copySelection(): Unit {
        var text: AnnotatedString? = null
        // A collapsed selection or a password field never reaches the clipboard.
        if (!textManager.value.selection.collapsed && textManager.visualTransformation !is PasswordVisualTransformation) {
            // Read before the selection is collapsed, because collapsing first would leave nothing
            // selected.
            text = textManager.value.getSelectedText()
            if (sortAZ) {
                val max = textManager.value.selection.max
                // The caret goes to the selection end, e.g. selection 2..7 leaves the caret at 7.
                val value = androidx.compose.ui.text.input.TextFieldValue(textManager.value.annotatedString, TextRange(max, max))
                textManager.onValueChange.invoke(value)
                textManager.state?.handleState = HandleState.None
            }
        }
        if (text != null) {
            val clipboard = textManager.clipboard
            // Without a clipboard nothing is copied, though the selection may already be
            // collapsed.
            if (clipboard != null) {
                clipboard.setClipEntry(text.toClipEntry())
            }
        }
        return kotlin.Unit
    }

}
