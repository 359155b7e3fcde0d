package com.pelratro.play;

import androidx.compose.ui.graphics.vector.ImageVector;

/** Uma entrada: rótulo + ícone. */
public final class PmEntry { public final String label; public final ImageVector icon; public PmEntry(String label, ImageVector icon) { this.label = label; this.icon = icon; } }
