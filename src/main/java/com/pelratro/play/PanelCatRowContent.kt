package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

/** Re-renders a category row of the side panel with the given arguments. */
internal fun panelCatRowContent(
    title: String,
    count: Int,
    selected: Boolean,
    categoryId: String,
    onSelect: () -> Unit,
    focusRequester: FocusRequester,
    icon: ImageVector,
    onSecondaryAction: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
): @Composable () -> Unit = {
    PanelCatRow(
        title,
        count,
        selected,
        categoryId,
        onSelect,
        focusRequester,
        icon,
        onSecondaryAction,
        onPrevious,
        onNext,
    )
}
