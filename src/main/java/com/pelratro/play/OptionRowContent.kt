/*
 * Holds one option row's values and draws it: Content passes all eight fields to Option by
 * position, so their order must match Option's parameters.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

class OptionRowContent(
    private val title: String,
    private val mark: Boolean?,
    private val action: Boolean?,
    private val focusTag: String,
    private val hint: String,
    private val icon: androidx.compose.ui.graphics.vector.ImageVector?,
    private val chip: String?,
    private val onClick: () -> Unit,
) {
  @Composable
  fun Content() {
    Option(title, mark, action, focusTag, hint, icon, chip, onClick)
  }
}
