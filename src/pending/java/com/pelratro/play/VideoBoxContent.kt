/*
 * Wraps VideoBox as composable content in two ways. VideoBoxContent forwards a fixed set of
 * captured values and callbacks, setting the lowest bit of its captured changed mask before
 * updateChangedFlags. VideoBoxFocusContent takes the focus flag as its argument and derives
 * VideoBox's inputs from shared mutable states, which its inline lambdas also write.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class VideoBoxContent(
    private val vm: Vm,
    private val playback: Playback,
    private val previewItem: PlayItem?,
    private val zap: Boolean,
    private val zapEpg: Boolean,
    private val hasRewriters: Boolean,
    private val aspect: String?,
    private val showInfo: Boolean,
    private val infoEnabled: Boolean,
    private val onZapShortcut: Function0<Unit>,
    private val onExitSpotlight: Function0<Unit>,
    private val onToggleNightGate: Function0<Unit>,
    private val onShowInfo: Function0<Unit>,
    private val onBack: Function0<Unit>,
    private val onHome: Function0<Unit>,
    private val onSearch: Function0<Unit>,
    private val changed: Int,
) : Function2<GapComposer, Int, Unit> {
    override operator fun invoke(composer: GapComposer, force: Int) {
        // The force argument is not consulted; only the captured changed value feeds the flags.
        VideoBox(
            vm,
            playback,
            previewItem,
            zap,
            zapEpg,
            hasRewriters,
            aspect,
            showInfo,
            infoEnabled,
            onZapShortcut,
            onExitSpotlight,
            onToggleNightGate,
            onShowInfo,
            onBack,
            onHome,
            onSearch,
            composer,
            Updater.updateChangedFlags(changed or 1)
        )
    }
}

private class VideoBoxFocusContent(
    private val vm: Vm, private val playback: Playback,
    private val item: PlayItem, private val fullscreen: Boolean, private val label: String,
    private val onTap: () -> Unit, private val onDoubleTap: () -> Unit,
    private val visible: MutableState<Boolean>, private val hovered: MutableState<Boolean>,
    private val position: MutableLongState, private val duration: MutableLongState,
    private val expanded: MutableState<Boolean>, private val menuOpen: MutableState<Boolean>,
) : @Composable (Boolean) -> Unit {
    @Composable
    override fun invoke(focused: Boolean) {
        // Arguments are recomputed from state on each call: the flag after fullscreen is true only
        // while visible is set and hovered is not, and the one after hovered is true once position
        // exceeds zero. The toggle lambda also zeroes duration, the expand lambda forces visible
        // on, and both hover lambdas force visible on. Hover exit leaves hovered true while
        // position is above zero, so a position of 1200 keeps it set.
        VideoBox(
            vm, playback, item, fullscreen,
            visible.value && !hovered.value,
            focused, label, hovered.value,
            position.longValue > 0,
            onTap,
            { visible.value = !visible.value; duration.longValue = 0L },
            { expanded.value = !expanded.value; visible.value = true },
            onDoubleTap,
            // the menu action only exists in fullscreen while focused
            if (fullscreen && focused) ({ menuOpen.value = true }) else null,
            { hovered.value = true; visible.value = true },
            { hovered.value = position.longValue > 0; visible.value = true },
        )
    }
}
