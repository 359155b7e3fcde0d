package com.pelratro.play;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/** Índice observável do estilo de fundo em uso. */
public abstract class Wall { public static final MutableIntState index$delegate = SnapshotIntStateKt.mutableIntStateOf(0); }
