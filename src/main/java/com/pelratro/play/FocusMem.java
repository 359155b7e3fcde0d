package com.pelratro.play;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/** Memória de foco: `restoreTo` marca o item a restaurar e avisa pelo tick. */
public abstract class FocusMem {

    public static final MutableIntState tick$delegate = SnapshotIntStateKt.mutableIntStateOf(0);

    public static String restore;

    public static String trace = "";

    public static String last;

    public static long restoredAt;

    public static void restoreTo(String id) {
        // Set before the tick so observers woken by it already read the new id.
        FocusMem.restore = id;
        MutableIntState state = FocusMem.tick$delegate;
        // Incremented even for a repeated id, so every call counts as a new request.
        state.setIntValue(state.getIntValue() + 1);
    }

}
