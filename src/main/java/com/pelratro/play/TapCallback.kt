/*
 * Adapts plain callbacks to Offset and Density lambda shapes, ignoring those arguments.
 */
package com.pelratro.play

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density

internal fun tapHandler(onTap: () -> Unit): (Offset) -> Unit = { onTap() }

internal fun offsetProvider(offset: () -> Offset): (Density) -> Offset = { offset() }
