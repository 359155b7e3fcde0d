package com.pelratro.play;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

/** Índice observável do estilo de fundo em uso. */
public abstract class Wall { public static final ParcelableSnapshotMutableIntState index$delegate = new ParcelableSnapshotMutableIntState(0); }
